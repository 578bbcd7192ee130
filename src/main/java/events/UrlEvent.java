/*
 * An event payload holding a URL and a name.
 */
package events;

import payload.EventPayload;

public class UrlEvent extends EventPayload {

    public UrlEvent(String url, String name) {
        put("url", url).put("name", name);
    }
}
