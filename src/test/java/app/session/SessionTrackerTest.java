/*
 * Follows SessionTracker through an activity's life. A session starts with the activity, and a
 * usage report is queued after 30 s. Pausing and stopping queue an activity report and a session
 * end. Resuming after a 45-second gap gives a new session id. The tracker is reached by reflection
 * through AnalyticsManager's private field, and its reports are counted in the secondaryReporter
 * queue.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import analytics2.AnalyticsManager;
import analytics2.QueuedEvents;
import analytics2.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

// SessionTracker reads both clocks: instrumenting its package puts System.currentTimeMillis on Robolectric's clock too
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.session"})
public class SessionTrackerTest {

    @Test
    public void sessionStartsReportsUsageEndsAndRenewsAfterAGap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's battery state, a sticky broadcast, under the action name the code asks for
        app.sendStickyBroadcast(new Intent(codec.StringDecoder.decode(new byte[]{}, "")));
        SdkConfig.getInstance().init(app, new String[]{"https://events.test/"}, "key", "");
        AnalyticsManager.initWithDefaults(app);
        // The tracker is held in a private static field, read with get(null), and its session id
        // in a private field read the same way.
        Field sessionTracker = AnalyticsManager.class.getDeclaredField("lifecycleMonitor");
        sessionTracker.setAccessible(true);
        Object tracker = sessionTracker.get(null);
        Field sessionIdField = SessionTracker.class.getDeclaredField("sessionId");
        sessionIdField.setAccessible(true);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Read after setup(), when the activity has resumed and the first session is running.
        String firstSession = (String) sessionIdField.get(tracker);
        // The queue size at this point is the base for every count below.
        int reports = QueuedEvents.of("secondaryReporter").size();

        // Thirty simulated seconds produce exactly one usage report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("the 30 s usage report", reports + 1, QueuedEvents.of("secondaryReporter").size());

        controller.pause().stop();
        // the activity's usage report, then the session's end
        assertEquals(reports + 3, QueuedEvents.of("secondaryReporter").size());
        // Ending the session does not change its id; a new id appears only when the activity
        // returns after the 45-second gap.
        assertEquals(firstSession, sessionIdField.get(tracker));

        // Idling moves both clocks forward 45 s, a gap long enough for the tracker to start a new
        // session on resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        controller.start().resume();
        assertNotEquals(firstSession, sessionIdField.get(tracker));
    }
}
