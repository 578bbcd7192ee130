package json;

import org.json.JSONObject;

/** Reads of optional JSON values that keep the caller's value when the key is absent. */
public class JsonUtils {

    public static boolean optBoolean(JSONObject obj, String key, boolean fallback) {
        return obj.optBoolean(key, fallback);
    }

    public static String optString(JSONObject obj, String key, String fallback) {
        return obj.optString(key, fallback);
    }
}
