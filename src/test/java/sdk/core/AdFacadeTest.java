/*
 * Robolectric tests of the AdSettingsManager facade over the ad stack. Tests that start the ads
 * first set the manifest switches, store an ad config map, start the facade and advance the main
 * looper a second. They check that a start with a map initialises the AppLovin SDK, fills the
 * TaskManager queues and tells its listener once, and that an empty config leaves the listener
 * untold. Another test follows show calls through AdRouter's listeners, and the last checks how
 * the showing and click flags gate a native ad.
 */
package sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import ads.base.AdItemBase;
import ads.base.AdObject;
import ads.manager.AdRouter;
import app.ads4.TaskManager;
import app.bootstrap.AppState;
import app.config.ConfigManager;
import callbacks.RewardCallback;
import callbacks.StatusCallback;

import com.applovin.sdk.AppLovinSdk;
import com.galsalin.live.league.LiveBActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {

    private Application app;
    /**
     * Every listener here writes to this list, and the assertions compare its exact order; JUnit
     * makes a new instance for each test, so the list starts empty each time.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        analytics2.AnalyticsManager.initWithDefaults(app);
    }

    private void idle(long millis) {
        // idleFor also moves the looper clock forward, so posts delayed within the span run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The manifest's ad switches (AppConfig) are read under hidden keys, which read as "".
    private void switches(boolean on) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("", String.valueOf(on));
        // AppState is initialised after the meta-data is replaced, so it sees the new switch
        // value.
        AppState.initialize(app);
    }

    // The config map's keys are hidden too, so every id is the value under "".
    private void start() {
        ConfigManager.getInstance().store("{\"\":\"unit-1\"}");
        AdSettingsManager.getInstance().start(app, () -> heard.add("ads ready"));
        idle(1000);
    }

    @Test
    public void theStartReadsTheAdConfigMapStartsMaxAndTheQueuesAndTellsTheListener() {
        switches(true);
        start();
        assertEquals(List.of("ads ready"), heard);
        assertTrue(AppLovinSdk.getInstance(app).isInitialized());
        assertTrue("the queues took the map", TaskManager.getInstance().hasTasks());
    }

    @Test
    public void withoutAnAdConfigTheStartStopsAndTheListenerIsNotTold() {
        switches(false);
        // An empty config takes the place of the map, so this start has nothing to read.
        ConfigManager.getInstance().store("");
        AdSettingsManager.getInstance().start(app, () -> heard.add("ads ready"));
        idle(1000);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void theFacadeShowsAnInterstitialAndARewardedAdAndFallsBackToTheInterstitial() {
        switches(false);
        start();
        LiveBActivity activity = Robolectric.buildActivity(LiveBActivity.class).setup().get();
        AdSettingsManager.getInstance().showBanner(activity, new FrameLayout(activity));
        // The listeners are set on AdRouter's singleton, and the show calls below report through
        // them.
        AdRouter.getInstance().setStatusListener(new StatusCallback() {
            public void onAdClosed(AdObject ad) { heard.add("interstitial closed " + ad.getClass().getSimpleName()); }
            public void onBeforeShow(boolean available) { }
        });
        AdRouter.getInstance().setRewardListener(new RewardCallback() {
            public void onAdShown(AdItemBase ad) { heard.add("rewarded shown " + ad.getClass().getSimpleName()); }
        });
        idle(1000);
        // Clearing drops "ads ready" and anything reported while the banner and the ads loaded, so
        // only the show calls' events remain.
        heard.clear();

        AdSettingsManager.getInstance().showInterstitial(activity, "level_end");
        idle(100);
        assertEquals(List.of("interstitial closed RewardedVideoAdapter"), heard);

        idle(1000);
        // The two rewarded calls come back to back with no looper time between them, so the second
        // finds the rewarded ad still used up.
        AdSettingsManager.getInstance().showRewardVideo(activity, "bonus");
        // the rewarded ad is used up until it reloads: the next request falls back to the interstitial
        AdSettingsManager.getInstance().showRewardVideo(activity, "bonus");
        idle(100);
        assertEquals(List.of("interstitial closed RewardedVideoAdapter", "rewarded shown NotifyAdapter",
                "interstitial closed RewardedVideoAdapter"), heard);
    }

    @Test
    public void theClickFlagBlocksOneNativeAdAndIsClearedButAnAdOnScreenBlocksFirst() {
        AdSettingsManager facade = AdSettingsManager.getInstance();
        facade.setAdShowing(true);
        facade.setAdClicked(true);
        facade.showNativeAd();
        assertTrue("a full-screen ad is up: the native ad stops before the click flag", facade.isAdClicked());

        facade.setAdShowing(false);
        // With no ad showing, this native request takes the click flag and clears it.
        facade.showNativeAd();
        assertFalse(facade.isAdClicked());
    }
}
