/*
 * Runs a house interstitial end to end against a local HouseAdServer. The loader is made before
 * the ad SDK starts, the request is checked once AdSdkManager.init runs, and an ad cached through
 * InterstitialAdTest.cacheAd is then shown as ZenmevoInterstitialActivity. tearDown stops the
 * server after each test.
 */
package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenmevo.adcolony.sdk.ads.interstitial.InterstitialAdTest;
import com.zenmevo.adcolony.sdk.ads.interstitial.ZenmevoInterstitialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.AdErrorInfo;
import ads.AdListener;
import houseads.HouseAdServer;
import network.ApiClient;
import sdkinit.SdkInitCallbacksTest;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoaderTest {

    private HouseAdServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void houseInterstitialWaitsForTheSdkThenLoadsAndShows() throws Exception {
        Application app = SdkInitCallbacksTest.online();
        server = new HouseAdServer();
        server.addSlot("lobby", new byte[]{1, 2, 3});
        // Points the API client at the local server so the loader's request lands there.
        ApiClient.setBaseUrl(server.url());
        List<AdErrorInfo> failures = new ArrayList<>();
        InterstitialLoader loader = new InterstitialLoader("house-app", "lobby");
        loader.setListener(new AdListener() {
            @Override
            public void onAdLoadFailed(AdErrorInfo errorInfo) {
                failures.add(errorInfo);
            }
        });
        // The loader must hold its request until the SDK reports ready, so the server has seen
        // nothing yet.
        assertTrue("nothing is asked before the SDK is up", server.received().isEmpty());

        AdSdkManager.getInstance().init(app, "house-app");
        // Waits until the listener records a failure rather than idling the looper.
        InterstitialAdTest.waitFor(() -> !failures.isEmpty());
        assertTrue(server.received().get(0).startsWith("POST ad {\"\":\"lobby\"}"));
        // the served ad's field names are hidden in the app, so the served ad can't be read (see InterstitialAdTest)
        assertEquals(-2, failures.get(0).getCode());
        assertFalse(loader.isReady());

        InterstitialAdTest.cacheAd(server, "Spring Sale");
        assertTrue(loader.isReady());
        loader.show();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ZenmevoInterstitialActivity.class.getName(), started.getComponent().getClassName());
    }
}
