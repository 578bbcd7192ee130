/*
 * Runs a TopOn rewarded ad through its life cycle. After the SDK is started with an app id and
 * key, a RewardVideoAdManager for one placement loads, shows on an activity, and loads again by
 * itself once the ad closes. Each callback is logged as a string so the exact order of events can
 * be compared.
 */
package app.sdk.anythink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import analytics2.AppContext;
import callback.RewardedAdCallback;
import sg.bigo.ads.api.AdError;

@RunWith(RobolectricTestRunner.class)
public class TopOnRewardedTest {

    private final List<String> heard = new ArrayList<>();

    private final RewardedAdCallback callback = new RewardedAdCallback() {
        @Override public void onAdLoaded(ATAdInfo adInfo) { heard.add("loaded " + adInfo.getNetworkPlacementId()); }
        @Override public void onError(AdError error) { heard.add("error"); }
        @Override public void onAdError(AdError error) { heard.add("adError"); }
        @Override public void onAdImpression() { heard.add("impression"); }
        @Override public void onAdClicked() { heard.add("clicked"); }
        @Override public void onAdRewarded() { heard.add("rewarded"); }
        @Override public void onAdClosed() { heard.add("closed"); }
    };

    @Test
    public void startedSdkLoadsShowsRewardsAndRefills() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(app);
        AnythinkInitializer.getInstance().initSdk(app, "topon-app", "topon-key");
        // The load callback reports this placement id, which is how the log shows which ad loaded.
        RewardVideoAdManager manager = new RewardVideoAdManager("b_reward", false);
        manager.setCallback(callback);
        manager.load();
        // Load results are delivered on the main looper, so the looper is idled before readiness
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isReady());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Impression, reward and close arrive in that order within one idle, and the second load
        // after the close is the manager refilling itself.
        assertEquals(List.of("loaded b_reward", "impression", "rewarded", "closed", "loaded b_reward"), heard);
        assertTrue("the auto-loader has the next ad", manager.isReady());
    }
}
