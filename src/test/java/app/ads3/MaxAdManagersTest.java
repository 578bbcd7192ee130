/*
 * Drives the singleton MAX ad managers against a real activity: interstitial, rewarded, a second
 * interstitial and banner. AnalyticsManager is set up so ad events queue in the primary reporter.
 * Each manager takes a unit id and a listener through chained setters. The two recorders write
 * every callback as "event placement" into the shared heard list, in arrival order. Time moves
 * only by idling the main looper, so loads, shows, retries and hides happen at fixed points. One
 * test also replaces Adjust's activity handler to catch the ad revenue the interstitial reports.
 */
package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import analytics2.AnalyticsManager;
import analytics2.QueuedEvents;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.galsalin.live.league.LiveBActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxAdManagersTest {

    private LiveBActivity activity;
    /**
     * JUnit builds a new instance for each test, so heard starts empty each time even though the
     * managers are singletons.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        AnalyticsManager.initWithDefaults(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(LiveBActivity.class).setup().get();
    }

    /**
     * idleFor runs every main-looper task that falls due within the given milliseconds.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * This recorder serves the managers that use callback.AdEventListener, which has no reward
     * callback.
     */
    private callback.AdEventListener unitRecorder() {
        return new callback.AdEventListener() {
            public void onAdLoaded(String p) { heard.add("loaded " + p); }
            public void onAdLoadFailed(String p) { heard.add("failed " + p); }
            public void onAdDisplayed(String p) { heard.add("displayed " + p); }
            public void onAdHidden(String p) { heard.add("hidden " + p); }
            public void onAdClicked(String p) { heard.add("clicked " + p); }
        };
    }

    /**
     * This recorder serves the managers that use events.AdEventListener, which adds onRewarded.
     */
    private events.AdEventListener placementRecorder() {
        return new events.AdEventListener() {
            public void onRewarded(String p) { heard.add("rewarded " + p); }
            public void onLoaded(String p) { heard.add("loaded " + p); }
            public void onLoadFailed(String p) { heard.add("failed " + p); }
            public void onDisplayed(String p) { heard.add("displayed " + p); }
            public void onHidden(String p) { heard.add("hidden " + p); }
            public void onClicked(String p) { heard.add("clicked " + p); }
        };
    }

    @Test
    public void interstitialLoadsShowsOnTheActivityAndIsLoggedThenReloads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        List<AdjustAdRevenue> revenues = new ArrayList<>();
        // Adjust's own seam for its activity handler: it records the ad revenue the SDK is asked to track
        AdjustFactory.setActivityHandler((IActivityHandler) Proxy.newProxyInstance(
                IActivityHandler.class.getClassLoader(), new Class<?>[]{IActivityHandler.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("trackAdRevenue") && args[0] instanceof AdjustAdRevenue) {
                        revenues.add((AdjustAdRevenue) args[0]);
                    }
                    // Non-boolean calls get null, and boolean ones get false, so the proxy never
                    // unboxes a null.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        Adjust.onCreate(new AdjustConfig(RuntimeEnvironment.getApplication(), "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX));
        // Each setter returns the manager, so it can be configured in one chain.
        InterstitialAdManager manager = InterstitialAdManager.getInstance().setAdUnitId("inter-unit").setListener(unitRecorder());
        manager.loadWithActivity(activity);
        idle(100);
        assertTrue(manager.isReady("level_end"));
        assertEquals("AppLovin", manager.getNetworkName());

        manager.show(activity, "level_end");
        idle(100);
        // The first load has an empty placement because it precedes any show. After the hide the
        // manager reloads, and that load carries level_end.
        assertEquals(List.of("loaded ", "displayed level_end", "hidden level_end", "loaded level_end"), heard);
        assertTrue(QueuedEvents.contains(QueuedEvents.of("primaryReporter"), "name", "interstitial_displayed"));
        assertTrue(QueuedEvents.contains(QueuedEvents.of("primaryReporter"), "name", "interstitial_hidden"));
        // One show reports exactly one ad revenue.
        assertEquals(1, revenues.size());
        assertEquals(AdjustConfig.AD_REVENUE_APPLOVIN_MAX, revenues.get(0).source);
        assertEquals("inter-unit", revenues.get(0).adRevenueUnit);
        assertEquals("AppLovin", revenues.get(0).adRevenueNetwork);
    }

    @Test
    public void rewardedAdShowsOnTheActivityAndTheCallerHearsTheReward() {
        RewardedAdManager manager = RewardedAdManager.getInstance().setAdUnitId("reward-unit").setListener(placementRecorder());
        manager.preload(activity);
        idle(100);
        manager.showAd(activity, "bonus_coins");
        idle(100);
        // The reward arrives between display and hide, and a reload follows the hide.
        assertEquals(List.of("loaded ", "displayed bonus_coins", "rewarded bonus_coins", "hidden bonus_coins", "loaded bonus_coins"), heard);
    }

    @Test
    public void aLoadWithoutAUsableUnitIdFailsAndIsRetriedAfterOneThenTwoSeconds() {
        // A blank unit id makes every load fail.
        InterstitialAdManager2 manager = InterstitialAdManager2.getInstance().setAdUnitId(" ").setListener(placementRecorder());
        manager.preload(activity);
        idle(100);
        // Only the first failure has arrived by 100 ms.
        assertEquals(1, heard.size());
        idle(1000);
        // At 1.1 s the first retry has failed.
        assertEquals(2, heard.size());
        idle(1000);
        // At 2.1 s the second retry has not run yet.
        assertEquals("the next try waits 2 s", 2, heard.size());
        idle(1000);
        // By 3.1 s, 1 s plus 2 s after the first retry, the third failure is in.
        assertEquals(List.of("failed ", "failed ", "failed "), heard);
        assertFalse(manager.isReady(""));
        manager.showAd(activity, "level_end");
        idle(100);
        // The count stays at three, so the show call produced no callback at all.
        assertEquals("nothing shows without an ad", 3, heard.size());
    }

    @Test
    public void bannerShowsInTheActivityHandsOnClicksAndIsRemovedOnRelease() {
        BannerAdManager banner = BannerAdManager.getInstance().setAdUnitId("banner-unit").setListener(unitRecorder());
        banner.show(activity, 0);
        idle(100);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner view is the content view's first child.
        View view = content.getChildAt(0);
        view.performClick();
        // Banner callbacks carry the unit id as their placement.
        assertEquals(List.of("loaded banner-unit", "clicked banner-unit"), heard);

        banner.release();
        // release detaches the view from its parent.
        assertNull(view.getParent());
        banner.show(activity, 0);
        assertSame("the same banner comes back", content, view.getParent());
    }
}
