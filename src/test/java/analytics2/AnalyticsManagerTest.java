/*
 * Checks that each AnalyticsManager record method puts one payload in the primary reporter's
 * queue, read back through QueuedEvents. It also checks that calls with empty names add nothing.
 * With no network in the test, the sends tried along the way leave every queued payload in place.
 */
package analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void recordCallsBecomeQueuedEventsThatStayQueuedWhileOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initWithDefaults(app);

        AnalyticsManager.recordPair("coins", "12");
        // The cast makes singletonMap a Map<String, Object>, matching the map argument.
        AnalyticsManager.recordMapEvent("level_up", Collections.singletonMap("stage", (Object) 3));
        AnalyticsManager.recordScreen("https://game.test/shop", "shop", false);
        AnalyticsManager.recordIntValue("gems", 5, false);
        AnalyticsManager.recordFullEvent("ad", "show", "banner", "p1", "p2", 1.5, "p3", "p4", "p5", "p6");
        for (int i = 0; i < 10; i++) {
            AnalyticsManager.recordPair("tap", "" + i);
        }
        // the batch of ten and the minute's flush find no network and keep the queue
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // idleFor drives only the main looper. The short real sleep gives work on other threads
        // time to run before the queue is read.
        Thread.sleep(200);

        List<JSONObject> queued = QueuedEvents.of("primaryReporter");
        assertTrue(QueuedEvents.contains(queued, "value", "12"));
        assertTrue(QueuedEvents.contains(queued, "name", "level_up"));
        assertTrue(QueuedEvents.contains(queued, "url", "https://game.test/shop"));
        assertTrue(QueuedEvents.contains(queued, "key", "gems"));
        assertTrue(QueuedEvents.contains(queued, "op", "show"));
        // "9" is the value of the last tap, so the whole batch was queued.
        assertTrue(QueuedEvents.contains(queued, "value", "9"));
        // 15 = five single record calls plus ten taps, so nothing was dropped by the failed send.
        assertEquals(15, queued.size());
    }

    @Test
    public void emptyEventNamesAreNotQueued() throws Exception {
        AnalyticsManager.initWithDefaults(RuntimeEnvironment.getApplication());
        // The reporter is a static field, so it may already hold events, and only the change is
        // compared.
        int before = QueuedEvents.of("primaryReporter").size();
        AnalyticsManager.recordPair("", "x");
        AnalyticsManager.recordMapEvent("", null);
        // An empty screen URL also counts as an empty name.
        AnalyticsManager.recordScreen("", "shop", true);
        assertEquals(before, QueuedEvents.of("primaryReporter").size());
    }
}
