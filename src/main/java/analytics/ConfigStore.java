/*
 * Keeps process-wide configuration as a string map in static fields. The map is filled lazily from
 * a string saved through AppUtils, or replaced by setConfig, which also saves it as JSON.
 * setApplication is expected to run first, because getConfig and setConfig both pass the stored
 * Application to AppUtils, and that Application is null until it is set.
 */
package analytics;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ConfigStore {
    
    private static Set<String> keySet = new HashSet<>();

    private static Map<String, String> configMap = new HashMap<>();

    private static Application application;

    public static Map<String, String> getConfig() {
        // Storage is read whenever the map is empty, so an empty configuration causes a fresh load
        // on every call.
        if (configMap.isEmpty()) {
            String configString = app.identity.AppUtils.loadString(getApplication(), codec.StringDecoder.decode(new byte[] {}, ""), "");
            if (!TextUtils.isEmpty(configString)) {
                configMap = util.DebugUtils.toMap(configString);
                // toMap may return null, so fall back to an empty map; with this, getConfig never
                // returns null.
                if (configMap == null) configMap = new HashMap<>();
            }
        }
        return configMap;
    }

    public static Set<String> getKeySet() {
        return keySet;
    }

    public static Application getApplication() {
        return application;
    }

    public static String stripKeyPrefix(String key) {
        return key.replace(codec.StringDecoder.decode(new byte[] {}, ""), "");
    }

    public static void setApplication(Application application) {
        ConfigStore.application = application;
    }

    public static void setConfig(Map<String, String> newConfig) {
        if (newConfig != null) {//总是覆盖预置的值
            configMap = newConfig;
            // Only a non-empty configuration counts toward SessionCounter, whose first retain
            // sends the tracking event.
            if (!configMap.isEmpty()) {
                //更新配置的时候，保持存在
                SessionCounter.getInstance().retain();
            }
            // An empty map is saved too, so the stored copy matches the one in memory.
            app.identity.AppUtils.saveString(getApplication(), codec.StringDecoder.decode(new byte[] {}, ""), new JSONObject(configMap).toString());
        }
    }
}
