/*
 * Robolectric test of a login that succeeds. With an advertising id and a server config of version
 * "7" in place, it activates the SessionController and starts a session. The session then posts a
 * fixed run of states on the EventBus and stores the account id as the analytics session value. It
 * also applies the server's config and sends the granted consent to the Cocos2d-x JavaScript
 * bridge.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import analytics.AdjustTracker;
import app.bootstrap.AppState;
import app.crashreport.CrashReporter;
import app.identity.StoredValues;
import app.util.InstallChecker;
import eventbus.EventBus;
import pelnoVo.ConfigHolder;
import pelnoVo.RemoteConfig;
import push.client.PushClient;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tordenor.core.sdk.integration.game.firebase.FirebaseCtrl;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionControllerTest {

    private Application app;
    /**
     * Each state the EventBus hands the listener registered in setUp, in arrival order.
     */
    private final List<Object> states = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppState.initialize(app);
        AdjustTracker.init(app, "", false);
        CrashReporter.init(app, "", true, "");
        FirebaseCtrl.getInstance().init(); // as the start does with the manifest's switches on
        // Registered before any session starts, so no state is missed.
        EventBus.getInstance().register((event, state) -> states.add(state), 5);
    }

    @Test
    public void loginAgainstTheServerReachesReadyWithTheAccountAndItsConfigApplied() throws Exception {
        AdvertisingIdClient.setAdvertisingId("38400000-8cf0-11bd-b23e-10b96e40000d");
        PushClient.setRemoteConfig(new JSONObject().put("version", "7"));

        SessionController.getInstance().activate();
        long end = System.currentTimeMillis() + 5000;  // the advertising id is fetched on a thread of its own
        // This loop waits in real time because idling the main looper does not run the fetch
        // thread; after five seconds it goes on without an id.
        while (InstallChecker.getAdvertisingId().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        SessionController.getInstance().startSession();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Exactly these states in this order, with nothing else between them.
        assertEquals(List.of(33, 34, 35, 37), states);
        // The account id comes back through ConfigHolder's timestamp and must match the stored
        // analytics value.
        long uid = ConfigHolder.getInstance().getTimestamp();
        assertTrue(uid > 0);
        assertEquals("the analytics session", uid, StoredValues.getStoredLong());
        assertEquals("7", RemoteConfig.getInstance().getConfig().version);
        assertTrue("consent, as the server grants it", Cocos2dxJavascriptJavaBridge.getReceived().contains("AdManager.updateConsent(true)"));
    }
}
