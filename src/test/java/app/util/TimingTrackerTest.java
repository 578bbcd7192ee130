/*
 * Brings up the analytics SDK, the crash reporter and AppState on the test application, then
 * drives EventReporter and each TimingTracker call. It then reads back where each one landed.
 * Events and timings are looked for in QueuedEvents' per-reporter queues, and the notified error
 * is looked for in the log under the Crashlytics tag.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import analytics2.QueuedEvents;
import analytics2.SdkConfig;
import app.bootstrap.AppState;
import app.core.EventReporter;
import app.crashreport.CrashReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimingTrackerTest {

    @Test
    public void trackedEventsAndTimingsReachAnalyticsAndTheCrashReporter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The three init calls come before any tracking, so that the reporters the tracking calls
        // feed are already in place.
        SdkConfig.getInstance().init(app, new String[]{"https://events.test/"}, "key", "");
        CrashReporter.init(app, "", true, "");
        AppState.initialize(app);

        EventReporter.getInstance().trackEvent("tutorial_done", "{}", 1500, "main_menu");
        TimingTracker.reportEventWithValue(app, "shop_open", "gold");
        TimingTracker.startTiming(app, "level_load");
        // Leaves a gap of a few milliseconds between startTiming and endTiming, so the level_load
        // timing spans real time.
        Thread.sleep(5);
        TimingTracker.endTiming(app, "level_load");
        TimingTracker.notifyEvent(app, "config missing");

        // before the login a JSON event goes to the legacy reporter
        boolean tracked = false;
        // ORs across every payload queued for the secondary reporter, so the check passes if any
        // one of them carries main_menu.
        for (JSONObject payload : QueuedEvents.of("secondaryReporter")) {
            tracked |= payload.toString().contains("main_menu");
        }
        assertTrue(tracked);
        List<JSONObject> queued = QueuedEvents.of("primaryReporter");
        assertTrue(QueuedEvents.contains(queued, "value", "gold"));
        assertTrue(QueuedEvents.contains(queued, "key", "level_load"));
        // Exactly one matching log line is required, so a message that was recorded twice would
        // fail too.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .filter(log -> log.msg.equals("recordException: config missing")).count());
    }
}
