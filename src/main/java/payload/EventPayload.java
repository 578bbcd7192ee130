/*
 * Builds an event's JSON through chained put calls on one JSONObject. toJson returns that same
 * object, so later puts still change it.
 */
package payload;

import org.json.JSONException;
import org.json.JSONObject;

/** The data of one analytics event, as JSON. */
public class EventPayload {

    private final JSONObject json = new JSONObject();

    public EventPayload put(String key, Object value) {
        // A JSONException, for example from a NaN number or a null key, is printed and that pair
        // is dropped, so the chain continues.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject toJson() {
        return json;
    }
}
