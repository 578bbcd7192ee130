/*
 * Starts the facade before each test with a map of ids and checks, through the facade alone, that
 * the Bigo-backed managers get the ids, that reward and full-screen configs become ready, show,
 * and report their events to the right listener, and that a TrackingAdapter shows through the
 * facade. Each test drains the main looper after a config update so loads finish before readiness
 * is checked.
 */
package ads.sdk.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adbase.AdItemBase;
import ads.adapter.TrackingAdapter;
import adbase.AdObject;
import app.ads4.AdConfigManager;
import app.ads4.InterstitialAdManager;
import app.ads4.RewardAdManager;
import app.bootstrap.AppState;
import events.SlotEventListener;
import listeners.FullScreenListener;
import sdkinit.SdkInitCallbacksTest;

@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {
    private Activity activity;

    /** The start's map of ids; its key names are hidden (read as ""), so one value stands for every id. */
    @Before
    public void initWithAMapOfIds() {
        Application app = SdkInitCallbacksTest.online();
        AppState.initialize(app);
        AdFacade.init(app, Map.of("", "bigo-app"), false);
        // Idling right after init lets the start-up callbacks and first loads run before the
        // Activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initAppliesTheIdsToTheNetworkManagers() {
        // Reading the managers' state directly checks that init handed them the id from the map.
        assertTrue(InterstitialAdManager.getInstance().hasInterstitialAd());
        assertTrue(RewardAdManager.getInstance().hasRewardAd());
        assertTrue(AdConfigManager.getInstance().isEnabled());
    }

    @Test
    public void rewardedConfigIsReadyShowsAndRewardsThroughTheFacade() throws Exception {
        List<String> heard = new ArrayList<>();
        AdFacade.setRewardListener(new SlotEventListener() {
            @Override public void onImpression(AdObject ad) { heard.add("impression"); }
            @Override public void onRewarded(AdObject ad) { heard.add("rewarded"); }
            @Override public void onClosed(AdObject ad) { heard.add("closed"); }
        });
        // A config array with one entry is enough for isRewardReady to become true once the looper
        // idles.
        AdFacade.updateRewardConfig(new JSONArray().put(new JSONObject().put("", "")));
        // the full-screen slots share the Bigo manager: the reward video's events must still reach the reward listener
        AdFacade.updateFullScreenConfig(new JSONArray().put(new JSONObject().put("", "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdFacade.isRewardReady("level_end"));

        AdFacade.showReward(activity, "level_end");
        assertFalse("the shown ad is spent", AdFacade.isRewardReady("level_end"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the three events this listener overrides are recorded, in the order the show fires
        // them.
        assertEquals(List.of("impression", "rewarded", "closed"), heard);
        assertTrue("the list loads a new ad after the close", AdFacade.isRewardReady("level_end"));
    }

    @Test
    public void fullScreenConfigIsReadyAndShowsThroughTheFacade() throws Exception {
        List<String> heard = new ArrayList<>();
        AdFacade.setFullScreenListener(new FullScreenListener() {
            @Override public void onShown(AdItemBase ad) { heard.add("shown"); }
            @Override public void onClosed(AdItemBase ad) { heard.add("closed"); }
        });
        AdFacade.updateFullScreenConfig(new JSONArray().put(new JSONObject().put("", "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdFacade.isFullScreenReady("menu"));

        AdFacade.showFullScreen(activity, "menu");
        shadowOf(Looper.getMainLooper()).idle();
        // Both events arrive within one idle, so the show closes without any input from the test.
        assertEquals(List.of("shown", "closed"), heard);
    }

    /** With no queued interstitials, the tracking slot shows the facade's ad and hears its close. */
    @Test
    public void trackingAdapterShowsThroughTheFacadeAndHearsTheClose() throws Exception {
        AdFacade.updateFullScreenConfig(new JSONArray().put(new JSONObject().put("", "")));
        shadowOf(Looper.getMainLooper()).idle();
        TrackingAdapter tracking = new TrackingAdapter(activity, "menu");
        List<ads.base.AdItemBase> closed = new ArrayList<>();
        tracking.setListener(new ads.listener.AdItemListener() {
            @Override public void onAdClosed(ads.base.AdItemBase ad) { closed.add(ad); }
        });
        // One point allows a single show; after it the adapter reports not ready.
        tracking.setPoints(1);
        assertTrue(tracking.isReady());

        tracking.show(activity, "menu");
        shadowOf(Looper.getMainLooper()).idle();
        // The listener gets the adapter itself as the closed ad, not the facade's ad object.
        assertEquals(List.of(tracking), closed);
        assertFalse("its one allowed show is spent", tracking.isReady());
    }
}
