/*
 * An event payload of one key and its int value.
 */
package events;

import payload.EventPayload;

public class ValueEvent extends EventPayload {

    public ValueEvent(String key, int value) {
        put("key", key).put("value", value);
    }
}
