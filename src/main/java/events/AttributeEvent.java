/*
 * An event payload of one key and its string value.
 */
package events;

import payload.EventPayload;

public class AttributeEvent extends EventPayload {

    public AttributeEvent(String key, String value) {
        put("key", key).put("value", value);
    }
}
