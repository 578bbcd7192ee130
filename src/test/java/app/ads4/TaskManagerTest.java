/*
 * Checks that TaskManager ranks loaded rewarded ads from several networks by score and shows the
 * highest first, refilling after a show. online() and the TopOn SDK init come first, and a price
 * on AdBid gives the Bigo ad its score. loadConfig with one map then starts every network's load,
 * and main-looper idles complete the loads and shows. The listener records impressions and rewards
 * with the shown ad's score.
 */
package app.ads4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ads.event.AdapterEventListener;
import app.sdk.anythink.AnythinkInitializer;
import base.AdAdapterBase;
import sdkinit.SdkInitCallbacksTest;
import sg.bigo.ads.api.AdBid;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    /**
     * JUnit builds a new instance for each test, so heard starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    private final AdapterEventListener listener = new AdapterEventListener() {
        @Override public void onAdImpression(AdAdapterBase ad) { heard.add("impression " + ad.getScore()); }
        @Override public void onAdRewarded(AdAdapterBase ad) { heard.add("rewarded " + ad.getScore()); }
        @Override public void onAdClosed(AdAdapterBase ad) { heard.add("closed"); }
    };

    @Test
    public void dearerReadyNetworkIsShownFirstAndRefillsAfterItsShow() {
        Application app = SdkInitCallbacksTest.online();
        // TopOn is initialized before loadConfig so its placement can load.
        AnythinkInitializer.getInstance().initSdk(app, "topon-app", "topon-key");
        AdBid.setPrice("slot-7", 2.5);
        TaskManager tasks = TaskManager.getInstance();
        tasks.setListener(listener);
        // the config's keys are hidden (all read ""), so one entry feeds every network: Bigo rewarded
        // (app id and slot), TopOn rewarded (placement) and the house video (which waits for its SDK)
        tasks.loadConfig(Map.of("", "slot-7"));
        shadowOf(Looper.getMainLooper()).idle();
        // 2.5 is the Bigo price, the highest score among the loaded ads.
        assertTrue(tasks.isReady());
        assertEquals(2.5, tasks.getMaxScore(), 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tasks.runNextTask(activity, "lobby");
        shadowOf(Looper.getMainLooper()).idle();
        // One runNextTask yields an impression, a reward and a close, in that order, for the 2.5
        // ad.
        assertEquals(List.of("impression 2.5", "rewarded 2.5", "closed"), heard);

        // the shown Bigo ad loads again and goes back to the front
        tasks.runNextTask(activity, "lobby");
        shadowOf(Looper.getMainLooper()).idle();
        // Indices 0–2 are the first show and index 3 is the new impression, so index 4 holding
        // "rewarded 2.5" means the reloaded Bigo ad was shown first again.
        assertEquals("rewarded 2.5", heard.get(4));
    }

    @Test
    public void aShownNetworkIsNotRankedAgainWhenAnotherLoads() {
        Application app = SdkInitCallbacksTest.online();
        AnythinkInitializer.getInstance().initSdk(app, "topon-app", "topon-key");
        // Bigo's price of 2.5 puts it ahead of TopOn for the first show.
        AdBid.setPrice("slot-8", 2.5);
        TaskManager tasks = TaskManager.getInstance();
        tasks.loadConfig(Map.of("", "slot-8"));
        shadowOf(Looper.getMainLooper()).idle();
        // offline: the shown Bigo ad can't load again, while TopOn loads its next ad after each show
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tasks.runNextTask(activity, "lobby"); // Bigo, the dearer
        shadowOf(Looper.getMainLooper()).idle();
        tasks.runNextTask(activity, "lobby"); // TopOn, which loads again
        shadowOf(Looper.getMainLooper()).idle();
        tasks.runNextTask(activity, "lobby"); // TopOn again
        assertFalse("the spent Bigo ad is not offered again", tasks.isReady());
    }

    @Test
    public void failedLoadsLeaveThePlacementNotReady() {
        SdkInitCallbacksTest.online();
        TaskManager tasks = TaskManager.getInstance();
        // A blank value makes every network's load fail.
        tasks.loadConfig(Map.of("", " "));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tasks.hasTasks());
        // Tasks exist but none has completed a load.
        assertFalse(tasks.hasCompletedTask());
        assertFalse(tasks.isReady());
        // With nothing loaded, the highest score is 0.
        assertEquals(0, tasks.getMaxScore(), 0);
    }
}
