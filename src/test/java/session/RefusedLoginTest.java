/*
 * Robolectric test of a login the game server refuses. The server's minimum version is set one
 * above the app's version code. Ten seconds of main-looper time then leave the session in
 * STATE_SENDING, with exactly one version exception logged under the FirebaseCrashlytics tag.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import analytics.AdjustTracker;
import analytics2.AppInfo;
import app.bootstrap.AppState;
import app.crashreport.CrashReporter;
import push.client.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RefusedLoginTest {

    @Test
    public void aLoginTheServerRefusesStopsShortOfReadyAndGoesToTheCrashReporter() {
        Application app = RuntimeEnvironment.getApplication();
        AppState.initialize(app);
        AdjustTracker.init(app, "", false);
        // The crash reporter is set up before the session starts, since the refusal is expected to
        // reach it.
        CrashReporter.init(app, "", true, "");
        PushClient.setMinVersionCode(AppInfo.getVersionCode(app) + 1);

        SessionController.getInstance().activate();
        SessionController.getInstance().startSession();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals("sent, not READY", SessionController.State.STATE_SENDING, SessionController.getInstance().getState());
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .filter(log -> log.msg.startsWith("recordException: version")).count());
    }
}
