/*
 * Reads by reflection the static reporter field that the caller names on AnalyticsManager, then
 * that reporter's private pendingEvents list. It copies each pending payload as JSON into a new
 * list. The copy is taken while holding the list's monitor, so it does not interleave with code
 * that synchronizes on the same list.
 */
package analytics2;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The payloads a reporter of AnalyticsManager holds in its queue ("primaryReporter" or "secondaryReporter"). */
public final class QueuedEvents {

    private QueuedEvents() {
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> of(String reporter) throws Exception {
        // get(null) works only on a static field. A wrong name throws NoSuchFieldException, which
        // propagates through throws Exception.
        Field field = AnalyticsManager.class.getDeclaredField(reporter);
        field.setAccessible(true);
        Field queue = EventReporter.class.getDeclaredField("pendingEvents");
        queue.setAccessible(true);
        List<PendingEvent> events = (List<PendingEvent>) queue.get(field.get(null));
        List<JSONObject> payloads = new ArrayList<>();
        synchronized (events) {
            for (PendingEvent event : events) {
                payloads.add(event.getPayload().toJson());
            }
        }
        return payloads;
    }

    public static boolean contains(List<JSONObject> payloads, String key, Object value) {
        for (JSONObject payload : payloads) {
            // opt returns null for a missing key, which never equals the value. Matching uses
            // equals, so the string "12" does not match the number 12, and value must not be null.
            if (value.equals(payload.opt(key))) {
                return true;
            }
        }
        return false;
    }
}
