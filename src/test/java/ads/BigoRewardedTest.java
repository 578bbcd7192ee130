/*
 * Robolectric tests of the Bigo rewarded-video manager and the Bigo AdManager, each run after
 * SdkInitCallbacksTest.online() and each draining the main looper so SDK callbacks and queued
 * loads run. They check the event order of a load and a show, that a spent ad reloads on the next
 * readiness check, the retry count for error 1000, and that shown ads stay spent when no network
 * is available.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.bootstrap.AppState;
import sdkinit.SdkInitCallbacksTest;
import sdkinit.SdkInitCallbacksTest.Heard;
import sg.bigo.ads.api.RewardVideoAd;

@RunWith(RobolectricTestRunner.class)
public class BigoRewardedTest {

    @Test
    public void rewardedVideoLoadsShowsRewardsAndLoadsAgainWhenAsked() {
        SdkInitCallbacksTest.online();
        RewardVideoManager manager = new RewardVideoManager("bigo-app", "reward-slot", true);
        Heard<RewardVideoAd> heard = new Heard<>();
        manager.setLoadListener(heard);
        // Idling lets the queued start-up and load callbacks run before readiness is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdReady());

        manager.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "impression", "rewarded", "closed"), heard.events);

        assertFalse("the shown ad is used up; asking starts the next load", manager.isAdReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdReady());
    }

    @Test
    public void failedLoadIsRetriedOnCode1000AtMostThreeTimes() {
        SdkInitCallbacksTest.online();
        RewardVideoManager manager = new RewardVideoManager("bigo-app", " ", true);
        Heard<RewardVideoAd> heard = new Heard<>();
        manager.setLoadListener(heard);
        // a blank slot id counts as set here, so the load runs and the SDK refuses it with code 1000
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of("error 1000", "error 1000", "error 1000"), heard.events);
        assertFalse(manager.isAdReady());
    }

    @Test
    public void theBigoManagersShownAdsAreSpentWhenNoNewOnesLoad() {
        Application app = SdkInitCallbacksTest.online();
        AppState.initialize(app);
        AdManager manager = AdManager.getInstance();
        manager.init(app, "bigo-app", "reward-slot", "inter-slot");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isRewardVideoReady());
        assertTrue(manager.isInterstitialReady());

        // Clearing the active network means no replacement ad can load after the shows, so
        // readiness must stay false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        manager.showRewardVideo();
        manager.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the shown reward video is spent", manager.isRewardVideoReady());
        assertFalse("the shown interstitial is spent", manager.isInterstitialReady());
    }
}
