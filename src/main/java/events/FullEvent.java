/*
 * Each constructor stores every argument under a key of the same name, with duration kept as a
 * double.
 */
package events;

import payload.EventPayload;

/** An ad event: its names, duration and up to eight custom parameters. */
public class FullEvent extends EventPayload {

    public FullEvent(String event, String op, String name, String param1, String param2, double duration,
                     String param3, String param4, String param5, String param6) {
        // The ten-argument form leaves param7 and param8 null.
        this(event, op, name, param1, param2, duration, param3, param4, param5, param6, null, null);
    }

    public FullEvent(String event, String op, String name, String param1, String param2, double duration,
                     String param3, String param4, String param5, String param6, String param7, String param8) {
        // All twelve values are put under fixed keys, null ones included, exactly as given.
        put("event", event).put("op", op).put("name", name).put("duration", duration)
                .put("param1", param1).put("param2", param2).put("param3", param3).put("param4", param4)
                .put("param5", param5).put("param6", param6).put("param7", param7).put("param8", param8);
    }
}
