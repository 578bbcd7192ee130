/*
 * An event payload pairing an endpoint name with a JSON data object.
 */
package events;

import org.json.JSONObject;

import payload.EventPayload;

public class JsonEvent extends EventPayload {

    public JsonEvent(String endpoint, JSONObject data) {
        put("endpoint", endpoint).put("data", data);
    }
}
