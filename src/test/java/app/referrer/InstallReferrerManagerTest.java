/*
 * Exercises InstallReferrerManager's connection to the install referrer service. Before each test,
 * its static handled flag and retry count and the instance's pending retry are reset; after each
 * test the referrer is cleared. One test feeds a referrer and connects twice, to show that it is
 * handled, stored and reported in a single queued event. The other fires repeated service
 * disconnects to trace the reconnect schedule: 100 immediate reconnects, then 180-second delays,
 * and no pending retry once the count reaches 120.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import analytics2.AnalyticsManager;
import analytics2.QueuedEvents;
import analytics2.SdkConfig;
import app.bootstrap.AppState;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerManagerTest {

    private Application app;
    /**
     * getInstance hands back the shared manager, so the statics and retryTask reset in setUp are
     * what keep the tests apart.
     */
    private final InstallReferrerManager manager = InstallReferrerManager.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        InstallReferrerManager.referrerHandled = false;
        InstallReferrerManager.retryCount = 0;
        manager.retryTask = null;
    }

    @After
    public void clearReferrer() {
        InstallReferrerClient.setReferrer(null);
    }

    @Test
    public void referrerFromTheStoreIsHandledStoredAndInstallInfoSentOnce() throws Exception {
        // The SDK config, analytics and app state are started before connecting; the install info
        // sent below lands in the secondaryReporter queue.
        SdkConfig.getInstance().init(app, new String[]{"https://events.test/"}, "key", "");
        AnalyticsManager.initWithDefaults(app);
        AppState.initialize(app);
        List<String> handled = new ArrayList<>();
        manager.setListener(handled::add);
        InstallReferrerClient.setReferrer(new ReferrerDetails("utm_source=google&utm_medium=cpc", 1_700_000_000L, 1_700_000_100L));
        // The queue size is taken before connecting, so the final check counts only what this test
        // adds.
        int queued = QueuedEvents.of("secondaryReporter").size();

        manager.connect(app);
        shadowOf(Looper.getMainLooper()).idle();
        // A second connect with the same referrer must not send the install info again, so exactly
        // one new queued event is expected.
        manager.connect(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=google&utm_medium=cpc", handled.get(0));
        assertEquals("utm_source=google&utm_medium=cpc", manager.getStoredReferrer());
        assertTrue(manager.hasReportedReferrer());
        assertEquals("the install info, once", queued + 1, QueuedEvents.of("secondaryReporter").size());
    }

    @Test
    public void lostConnectionsReconnectAtOnceThenEvery180sUntil120() {
        manager.connect(app);
        shadowOf(Looper.getMainLooper()).idle();  // no Play Store here: unavailable
        // The listener is built directly so that disconnects can be fired on the manager without a
        // service.
        ReferrerStateListener listener = new ReferrerStateListener(manager, app);

        // Each of the first 100 disconnects replaces referrerClient at once, which assertNotSame
        // checks by identity.
        for (int i = 0; i < 100; i++) {
            InstallReferrerClient client = manager.referrerClient;
            listener.onInstallReferrerServiceDisconnected();
            assertNotSame(client, manager.referrerClient);
        }
        InstallReferrerClient client = manager.referrerClient;
        // The 101st disconnect schedules a retry instead, so the client stays the same until 180
        // simulated seconds pass.
        listener.onInstallReferrerServiceDisconnected();
        assertSame("no longer at once", client, manager.referrerClient);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertNotSame("but after 180 s", client, manager.referrerClient);

        // Disconnects are fired until retryCount reaches 119; one more makes 120, where the
        // manager drops its pending task.
        while (InstallReferrerManager.retryCount < 119) {
            listener.onInstallReferrerServiceDisconnected();
        }
        assertNotNull(manager.retryTask);
        listener.onInstallReferrerServiceDisconnected();
        assertNull("gives up at 120", manager.retryTask);
    }
}
