package app.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.AdCallback;
import adbase.AdObject;
import app.bootstrap.AppState;
import events.AdEventListener2;
import sdkinit.SdkInitCallbacks;
import sdkinit.SdkInitCallbacksTest;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** The reward list (the facade's RewardRouter): Bigo rewarded videos from a JSON config. */
    @Test
    public void rewardListLoadsShowsRewardsAndLoadsAgainAfterTheClose() throws Exception {
        Application app = SdkInitCallbacksTest.online();
        AppState.initialize(app);
        SdkInitCallbacks.getInstance().init("bigo-app", new AdCallback() {
            @Override public void onSdkReady() { }
            @Override public void onSdkError(int code, String msg) { }
        });
        shadowOf(Looper.getMainLooper()).idle();

        List<String> heard = new ArrayList<>();
        AdManager manager = AdManager.getInstance();
        manager.setListener(new AdEventListener2() {
            @Override public void onImpression(AdObject ad) { heard.add("impression"); }
            @Override public void onRewarded(AdObject ad) { heard.add("rewarded"); }
            @Override public void onClosed(AdObject ad) { heard.add("closed"); }
        });
        // the entry's field names are hidden (read as ""), so one value fills them all
        manager.loadItems(new JSONArray().put(new JSONObject().put("", "")));
        assertFalse(manager.hasReady("reward"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.hasReady("reward"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.showBest(activity, "reward");
        assertFalse("the shown ad is spent", manager.hasReady("reward"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("impression", "rewarded", "closed"), heard);
        assertTrue("a new ad is loaded for the next show", manager.hasReady("reward"));
    }
}
