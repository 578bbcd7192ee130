/*
 * Static helpers: every put method routes to putJsonValue, which catches JSONException and prints
 * its stack trace instead of throwing, and toMap copies a JSON object's top-level entries into a
 * map of strings.
 */
package util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** JSON helpers that skip a value JSON refuses. */
public final class DebugUtils {

    private DebugUtils() {
    }

    public static void putJsonString(JSONObject json, String key, String value) {
        putJsonValue(json, key, value);
    }

    public static void putJsonLong(JSONObject json, String key, long value) {
        putJsonValue(json, key, value);
    }

    public static void putJsonValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the text doesn't parse, the map comes back empty; if getString throws partway through,
     * the keys read before that point stay in the map.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
