package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.bootstrap.AppKeys;
import app.bootstrap.AppState;
import app.util.AppHelper;
import codec.StringDecoder;

/** The app's configuration: its server domains, and the SDK config map that the server sends (sdk_config), kept across starts. */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private Map<String, String> extras;
    private String name, token, adjustToken, sentryDsn, region;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /** Keeps the server's SDK config JSON; "" clears it. */
    public void store(String json) {
        prefs().edit().putString(AppKeys.appSdkConfigKey, json).apply();
        extras = toMap(json);
    }

    public void storeIfPresent(String json) {
        if (!TextUtils.isEmpty(json)) store(json);
    }

    /** The SDK config map, or null when none has been received. */
    public Map<String, String> getExtras() {
        if (extras == null) {
            extras = toMap(prefs().getString(AppKeys.appSdkConfigKey, ""));
        }
        return extras;
    }

    /** The app's server domains, from the manifest's meta-data (comma-separated). */
    public String[] getDomains() {
        String domains = AppHelper.getMetaDataString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
        return TextUtils.isEmpty(domains) ? new String[0] : domains.split(",");
    }

    private static Map<String, String> toMap(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, obj.optString(key));
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SharedPreferences prefs() {
        return AppState.getApplication().getSharedPreferences("app.config", Context.MODE_PRIVATE);
    }

    /** Reads the app's build settings from the manifest's meta-data. */
    public void refresh() {
        name = meta();
        token = meta();
        adjustToken = meta();
        sentryDsn = meta();
        region = meta();
    }

    private static String meta() {
        return AppHelper.getMetaDataString(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getAdjustToken() {
        return adjustToken;
    }

    public String getSentryDsn() {
        return sentryDsn;
    }

    /** The app's channel. */
    public String getRegion() {
        return region;
    }
}
