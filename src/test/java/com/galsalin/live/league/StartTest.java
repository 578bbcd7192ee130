package com.galsalin.live.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import analytics.bridge.BillingCatalogueTest;
import app.bootstrap.AppState;
import pelnoVo.ConfigHolder;
import push.client.GameShop;
import push.client.PushClient;
import session.SessionController;

import com.android.billingclient.api.BillingClient;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The app's own start: LiveBApp's onCreate runs AppInitializer and SdkInitializer; nothing is called by hand. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveBApp.class)
public class StartTest {

    /** The server's catalogue (one in-app product) and Play's answer for it. */
    static void sellGems() throws Exception {
        BillingClient.registerProduct(BillingCatalogueTest.GEMS);
        GameShop.setCatalogue(new JSONObject().put("iap",
                new JSONArray().put(new JSONObject("{\"id\":1,\"extend\":{\"product_id\":\"gems_100\"}}"))));
    }

    @Test
    public void theStartLogsInToTheServerAndTracksTheGameScreen() throws Exception {
        assertTrue(AppState.isInitialized());
        sellGems();
        ActivityController<LiveBActivity> controller = Robolectric.buildActivity(LiveBActivity.class).setup();
        assertSame(controller.get(), AppState.getCurrentActivity());
        assertTrue(AppState.isLaunchFlag());

        // no advertising id on this device: the session asks the server after its 30 polls of 200 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(SessionController.State.STATE_READY, SessionController.getInstance().getState());
        assertTrue(ConfigHolder.getInstance().getTimestamp() > 0);
        assertTrue(Cocos2dxJavascriptJavaBridge.getReceived().stream().anyMatch(s -> s.startsWith("AdManager.setToken(")));
        // purchases are switched on: billing connected, and the server's catalogue reached the game with Play's price
        assertTrue(BillingClient.getConnectionAttempts() > 0);
        assertTrue(Cocos2dxJavascriptJavaBridge.getReceived().stream()
                .anyMatch(s -> s.startsWith("AdManager.setInAppProducts(") && s.contains("$0.99")));

        // the server's pushes and its replies to the connection's startup queries go on to the game
        PushClient.push("{\"mail\":1}");
        PushClient.publish("", "{\"season\":4}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Cocos2dxJavascriptJavaBridge.getReceived().contains("AdManager.pushData(\"{\\\"mail\\\":1}\")"));
        assertTrue(Cocos2dxJavascriptJavaBridge.getReceived().contains("AdManager.pushData(\"{\\\"season\\\":4}\")"));

        controller.pause();
        assertFalse(AppState.isLaunchFlag());
        controller.stop().destroy();
        assertNull(AppState.getCurrentActivity());
    }
}
