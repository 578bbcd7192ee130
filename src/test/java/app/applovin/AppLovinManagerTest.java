/*
 * Drives the AppLovin start-up under Robolectric. Before each test, AppLovinManager's static retry
 * counter is reset and analytics is brought up. The SDK is then started through initWithConfig,
 * and the main looper is advanced so that posted work runs. The tests check four things: the SDK
 * ends initialized with the terms-and-privacy flow enabled; each ad manager touched loads the unit
 * the config supplies once an activity is attached and the SDK resumed; a stored user id reaches
 * the SDK during the timed tries; and detaching the activity drops both app-open ads. Events are
 * collected as strings in one list and compared there.
 */
package app.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import analytics2.AnalyticsManager;
import app.ads3.AppOpenAdManager;
import app.ads3.AppOpenAdManager2;
import app.ads3.BannerManager;
import app.ads3.BannerAdManager;
import app.ads3.ImpressionTracker;
import app.ads3.InterstitialAdManager;
import app.ads3.InterstitialAdManager2;
import app.ads3.RewardedAdManager;
import app.identity.AppUtils;
import callback.AdEventListener;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinTermsAndPrivacyPolicyFlowSettings;
import com.galsalin.live.league.LiveBActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppLovinManagerTest {

    private Application app;
    /**
     * Collects, in arrival order, the SDK-ready callback and every event a recorder listener
     * reports; the app-open test compares it as a whole list, so any extra event fails that test.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // retryCount is static, so it outlives a test; setting it to zero through reflection makes
        // each test start its tries from zero rather than where an earlier test left them.
        Field tries = AppLovinManager.class.getDeclaredField("retryCount");
        tries.setAccessible(true);
        tries.setInt(null, 0);
        AnalyticsManager.initWithDefaults(app);  // the start chain has analytics up before the ads
    }

    /**
     * Runs the main-looper tasks that fall due within the given span of simulated time, so posted
     * callbacks and delayed tries run without real waiting.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // The config's keys are hidden (they read as ""), so every position takes the value under "".
    private void initWith(Map<String, String> config) {
        // The ready callback records "sdk ready" so a test can tell the start completed; the
        // one-second idle after it gives the posted start-up work time to run.
        AppLovinManager.initWithConfig(app, config, false, "https://privacy.test/policy", true, () -> heard.add("sdk ready"));
        idle(1);
    }

    private AdEventListener recorder(String name) {
        return new AdEventListener() {
            public void onAdLoaded(String p) { heard.add(name + " loaded"); }
            public void onAdLoadFailed(String p) { heard.add(name + " failed"); }
            public void onAdDisplayed(String p) { heard.add(name + " displayed"); }
            public void onAdHidden(String p) { heard.add(name + " hidden"); }
            public void onAdClicked(String p) { heard.add(name + " clicked"); }
        };
    }

    @Test
    public void initWithConfigStartsTheSdkAndEachManagerLoadsTheUnitFromTheConfig() {
        initWith(Collections.singletonMap("", "unit-from-config"));
        AppLovinSdk sdk = AppLovinSdk.getInstance(app);
        assertTrue(sdk.isInitialized());
        assertTrue(heard.contains("sdk ready"));
        AppLovinTermsAndPrivacyPolicyFlowSettings terms = sdk.getSettings().getTermsAndPrivacyPolicyFlowSettings();
        assertTrue(terms.isEnabled());
        assertEquals("https://privacy.test/policy", terms.getPrivacyPolicyUri().toString());

        // A real activity is needed because the managers load and show against one; setup() takes
        // it through create, start and resume.
        LiveBActivity activity = Robolectric.buildActivity(LiveBActivity.class).setup().get();
        FrameLayout banners = new FrameLayout(activity);
        ImpressionTracker.getInstance().trackActivity(activity);
        InterstitialAdManager.getInstance().loadWithActivity(activity);
        InterstitialAdManager2.getInstance().preload(activity);
        RewardedAdManager.getInstance().preload(activity);
        // Both banner managers attach to the same FrameLayout, so the child count of 2 checked
        // below expects one view from each.
        BannerAdManager.getInstance().setListener(recorder("banner")).attach(activity, banners);
        BannerManager.getInstance().setAdEventListener(recorder("banner2")).showInBanner(activity, banners);
        // The app-open managers are never loaded directly in this test, so their readiness checked
        // below rests on this attach and resume.
        AppLovinManager.attachActivity(activity);
        AppLovinManager.resumeSdk();
        idle(1);

        assertTrue(ImpressionTracker.getInstance().isReady(""));
        assertTrue(InterstitialAdManager.getInstance().isReady(""));
        assertTrue(InterstitialAdManager2.getInstance().isReady(""));
        assertTrue(RewardedAdManager.getInstance().isReady(""));
        assertTrue(heard.contains("banner loaded"));
        assertTrue(heard.contains("banner2 loaded"));
        assertEquals(2, banners.getChildCount());
        assertTrue(AppOpenAdManager.getInstance().isAdReady());
        assertTrue(AppOpenAdManager2.getInstance().isAdReady());
    }

    @Test
    public void userIdIsHandedToTheSdkWhenItIsStoredWithinEightTriesTwoSecondsApart() {
        initWith(Collections.emptyMap());
        // Seven tries two seconds apart span 14 s, so the id saved next is found on the eighth
        // try, within the following 2 s.
        idle(14);  // tries 1 to 7 find no id
        AppUtils.saveString(app, "", "player-42");
        idle(2);
        assertEquals("player-42", AppLovinSdk.getInstance(app).getUserIdentifier());
    }

    @Test
    public void appOpenAdsShowOnTheAttachedActivityAndDetachClearsIt() {
        initWith(Collections.singletonMap("", "open-unit"));
        LiveBActivity activity = Robolectric.buildActivity(LiveBActivity.class).setup().get();
        // The listener is set before the activity is attached, so the shown ad's display and hide
        // reach the recorder.
        AppOpenAdManager.getInstance().setListener(recorder("open"));
        AppLovinManager.attachActivity(activity);
        AppLovinManager.resumeSdk();
        idle(1);

        AppOpenAdManager.getInstance().showAd();
        idle(1);
        // The exact list shows that the listener receives no load event, only the display and then
        // the hide, after the SDK's ready callback.
        assertEquals(List.of("sdk ready", "open displayed", "open hidden"), heard);
        assertTrue("reloaded after it closed", AppOpenAdManager.getInstance().isAdReady());

        // Detaching clears both app-open managers, including AppOpenAdManager2, which this test
        // never used directly.
        AppLovinManager.detachActivity(activity);
        assertFalse(AppOpenAdManager.getInstance().isAdReady());
        assertFalse(AppOpenAdManager2.getInstance().isAdReady());
    }
}
