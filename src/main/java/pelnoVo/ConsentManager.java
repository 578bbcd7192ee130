/*
 * Tracks the user's consent state in a singleton and forwards it to analytics and the ad manager.
 * applyConsent merges each new profile into the cached one and records analytics events. When the
 * isOpenExchange flag differs from the last value seen, it also pushes the flag to AdManager and
 * saves it in preferences. isConsentGranted answers from the cached profile when one exists;
 * otherwise it consults ConsentGate, Adjust attribution and a stored preference. reportState
 * reports that derived state only while no profile exists and after an ad click. setToken keeps a
 * non-empty token, logs it and passes it to AdManager.
 */
package pelnoVo;

import android.text.TextUtils;
import android.util.Log;

import analytics.AdjustTracker;
import analytics2.AnalyticsManager;
import app.bootstrap.AppState;
import app.bridge.AdManager;
import app.model.UserInfoResponse;
import app.util.AppHelper;
import app.util.TimingTracker;

import org.json.JSONObject;

import codec.StringDecoder;
import privacy.ConsentGate;

public class ConsentManager {

    private static final ConsentManager instance;
    private static String logTag;

    static {

        logTag = StringDecoder.decode(new byte[]{}, "");
        instance = new ConsentManager();
    }

    /**
     * Becomes true after the first applyConsent; it gates the one-time preference write and the
     * report made when the state has not changed.
     */
    private boolean sentInitial = false;
    public UserInfoResponse.UserProfile consent = null;
    public boolean lastConsent = false;
    /**
     * Set only by isConsentGranted, when its fallback path reads a stored preference that is true.
     */
    private boolean consentChanged = false;
    public String token;

    public static ConsentManager getInstance() {

        // supply singleton instance
        return instance;
    }

    private boolean hasAttribution() {

        // check adjust tracker attribution value
        String val = AdjustTracker.getStoredAttributionValue();

        // The decoded result is discarded; only the attribution value decides the return.
        StringDecoder.decode(new byte[]{}, "");

        return !TextUtils.isEmpty(val);
    }

    public String getToken() {

        // expose token
        return this.token;
    }

    public void applyConsent(UserInfoResponse.UserProfile profile, JSONObject json) {

        // cache consent info locally
        if (this.consent == null) {

            this.consent = profile;
        } else {

            this.consent.fillFrom(profile, json);
        }

        // only proceed when consent available
        if (this.consent == null) return;

        String action = StringDecoder.decode(new byte[]{}, "");
        String label = this.consent.isOpenExchange ?
                StringDecoder.decode(new byte[]{}, "") :
                StringDecoder.decode(new byte[]{}, "");

        AnalyticsManager.recordScreen(action, label, true);

        // detect changes from previous state
        if (this.consent.isOpenExchange != this.lastConsent) {

            String cat = StringDecoder.decode(new byte[]{}, "");
            String lab = this.consent.isOpenExchange ?
                    StringDecoder.decode(new byte[]{}, "") :
                    StringDecoder.decode(new byte[]{}, "");

            AnalyticsManager.recordScreen(cat, lab, true);
            AdManager.getInstance().updateConsent(this.consent.isOpenExchange);

            AppHelper.putBooleanPref(AppState.getApplication(),
                    StringDecoder.decode(new byte[]{}, ""),
                    this.consent.isOpenExchange);

        } else {

            // With the state unchanged and false, AdManager is still told once, but only before
            // the first apply and only after an earlier fallback read a stored true preference.
            if (!this.consent.isOpenExchange && !this.sentInitial && this.consentChanged) {

                String cat2 = StringDecoder.decode(new byte[]{}, "");
                String lab2 = this.consent.isOpenExchange ?
                        StringDecoder.decode(new byte[]{}, "") :
                        StringDecoder.decode(new byte[]{}, "");

                AnalyticsManager.recordScreen(cat2, lab2, true);
                AdManager.getInstance().updateConsent(this.consent.isOpenExchange);
            }
        }

        // store current state and emit timing event
        this.lastConsent = this.consent.isOpenExchange;

        if (!this.sentInitial) {

            String prefsKey = StringDecoder.decode(new byte[]{}, "");

            AppHelper.putBooleanPref(AppState.getApplication(), prefsKey, this.consent.isOpenExchange);

            this.sentInitial = true;
        }

        // lastConsent now equals the current flag, so this is true exactly when isOpenExchange is
        // true.
        if (this.isConsentGranted()) {

            String toastFlag = StringDecoder.decode(new byte[]{}, "");
            String toastPayload = StringDecoder.decode(new byte[]{}, "");

            TimingTracker.reportEventWithValue(AppState.getApplication(), toastFlag, toastPayload);
        }
    }

    public void setToken(String token) {

        // guard empty tokens
        if (TextUtils.isEmpty(token)) return;

        this.token = token;

        String msg = StringDecoder.decode(new byte[]{}, "") + token;

        Log.i(logTag, msg);

        // propagate token to ad manager
        AdManager.getInstance().setToken(token);
    }

    public boolean isConsentGranted() {

        // Either the previous or the current flag being true counts as granted.
        if (this.consent != null) return this.lastConsent || this.consent.isOpenExchange;

        boolean flag = ConsentGate.getInstance().isActive();

        // With the gate inactive, the last value seen is returned, which is false until
        // applyConsent has run.
        if (!flag) return this.lastConsent;

        boolean attributed = hasAttribution();

        String prefKey = StringDecoder.decode(new byte[]{}, "");

        // Attribution is the default, so with no stored preference an attributed install counts as
        // granted.
        boolean storedPref = AppHelper.getBooleanPref(AppState.getApplication(), prefKey, attributed);

        if (storedPref) this.consentChanged = true;

        return storedPref;
    }

    public void reportState() {

        // Acts only while no profile has been applied and an ad has been clicked; otherwise
        // nothing is reported.
        if (this.consent == null && sdk.core.AdSettingsManager.getInstance().isAdClicked()) {

            boolean lastState = this.isConsentGranted();

            String cat = StringDecoder.decode(new byte[]{}, "");
            String lab = lastState ?
                    StringDecoder.decode(new byte[]{6}, "") :
                    StringDecoder.decode(new byte[]{7}, "");

            AnalyticsManager.recordScreen(cat, lab, true);
            AdManager.getInstance().updateConsent(lastState);
        }
    }

    /**
     * Always returns 100, whatever the state.
     */
    public float getFullPercent() {

        return 100f;
    }
}
