/*
 * An event payload holding a URL and a name.
 */
package events;

import payload.EventPayload;

public class UserAttributeEvent extends EventPayload {

    public UserAttributeEvent(String url, String name) {
        put("url", url).put("name", name);
    }
}
