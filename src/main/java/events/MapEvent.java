/*
 * An event payload of a name and its parameters, copied into a JSON object; null parameters are
 * passed on as null.
 */
package events;

import org.json.JSONObject;

import java.util.Map;

import payload.EventPayload;

public class MapEvent extends EventPayload {

    public MapEvent(String name, Map<String, Object> params) {
        put("name", name).put("params", params == null ? null : new JSONObject(params));
    }
}
