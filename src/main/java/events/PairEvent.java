/*
 * An event payload of one key and its string value.
 */
package events;

import payload.EventPayload;

public class PairEvent extends EventPayload {

    public PairEvent(String key, String value) {
        put("key", key).put("value", value);
    }
}
