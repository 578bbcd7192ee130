/*
 * Holds the current login response in a process-wide singleton and answers questions about it.
 * Each getter reads a field of the stored response and returns a default when no response has been
 * set. The registration country falls back to a value read from stored preferences. setResult
 * stores the response and, when the value read under its key is empty, saves the response's
 * registration country through AppHelper.putEncryptedString.
 */
package pelnoVo;

import android.text.TextUtils;

import app.bootstrap.AppState;
import app.model.UserInfoResponse;
import app.util.AppHelper;
import app.bootstrap.SdkInitializer;

import codec.StringDecoder;

public class ConfigHolder {

    private static ConfigHolder sharedInstance = new ConfigHolder();
    private UserInfoResponse.LoginResponse result;

    public static ConfigHolder getInstance() {

        return sharedInstance;
    }

    public String getExtrasJson() {

        // With no response or no extras, the StringDecoder result is returned; otherwise the
        // extras are serialized with the SDK manager's toJson.
        if (this.result == null || this.result.extras == null) return StringDecoder.decode(new byte[]{}, "");
        return SdkInitializer.getManager().toJson(this.result.extras);
    }

    public String getRegCountry() {

        if (this.result != null) {

            // Expects info to be non-null whenever a response is set.
            return this.result.info.regCountry;
        }

        String key = StringDecoder.decode(new byte[]{}, "");

        return AppHelper.getStoredString(AppState.getApplication(), key, "");
    }

    public long getTimestamp() {

        if (this.result != null) {

            // Returns the response's uid field.
            return getResult().uid;
        }

        return 0L;
    }

    public String getToken() {

        if (this.result != null) {

            return getResult().token;
        }

        return "";
    }

    public UserInfoResponse.LoginResponse getResult() {

        return this.result;
    }

    public void setResult(UserInfoResponse.LoginResponse response) {

        try {

            // The response is assigned first, so it stays set even if the storage steps below
            // throw.
            this.result = response;

            String storedName = AppHelper.getStoredString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");

            if (TextUtils.isEmpty(storedName)) {

                String key = StringDecoder.decode(new byte[]{}, "");

                // A null response or null info throws here and is only logged by the catch, after
                // the field has already been replaced.
                AppHelper.putEncryptedString(AppState.getApplication(), key, response.info.regCountry);
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public UserInfoResponse.UpgradeInfo getUpgradeInfo() {

        if (this.result != null && this.result.upgrade != null) {

            return this.result.upgrade;
        }

        return null;
    }
}
