/*
 * Robolectric test of SdkInitCallbacks, which keeps callers per app id until that id's SDK start
 * is reported. Two Bigo ad managers on one app id wait on a single SDK start, and each loads once
 * when the main looper runs it. A caller added after an id has started is told ready at once, and
 * a repeated start report tells no caller twice.
 */
package sdkinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.List;

import ad.AdCallback;
import ads.BigoInterstitialAd;
import ads.RewardVideoManager;
import ads.listener.AdEventListener;
import analytics2.AppContext;
import codec.StringDecoder;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;

@RunWith(RobolectricTestRunner.class)
public class SdkInitCallbacksTest {

    /** Records what a Bigo manager tells its listener. */
    public static class Heard<T> implements AdEventListener<T> {
        /**
         * Error calls carry the AdError code, so an assertion can tell the two error paths apart.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * The last ad given to onAdLoaded, so a test can check that a real ad object arrived.
         */
        public T ad;

        @Override public void onAdLoaded(T ad) { this.ad = ad; events.add("loaded"); }
        @Override public void onAdError(AdError error) { events.add("adError " + error.getCode()); }
        @Override public void onError(AdError error) { events.add("error " + error.getCode()); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdRewarded() { events.add("rewarded"); }
        @Override public void onAdClosed() { events.add("closed"); }
    }

    /** The device's network, under the name the ad code asks for (hidden), and the app context it reads. */
    public static Application online() {
        Application app = RuntimeEnvironment.getApplication();
        // Shadow.extract reaches the base context's Robolectric shadow, whose setSystemService
        // registers a service under any name.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(StringDecoder.decode(new byte[]{}, ""), app.getSystemService(Context.CONNECTIVITY_SERVICE));
        AppContext.setAppContext(app);
        return app;
    }

    @Test
    public void bigoStartsOnceForAnAppIdAndEveryWaitingCallerIsToldOnce() {
        online();
        Heard<sg.bigo.ads.api.InterstitialAd> interstitial = new Heard<>();
        Heard<sg.bigo.ads.api.RewardVideoAd> rewarded = new Heard<>();
        // both wait for the SDK; the listeners are set before the SDK answers, as the adapters do
        new BigoInterstitialAd("bigo-app", "inter-slot", true).setListener(interstitial);
        new RewardVideoManager("bigo-app", "reward-slot", true).setLoadListener(rewarded);
        // Nothing starts while the managers are built; the SDK start waits for the main looper.
        assertEquals(false, BigoAdSdk.isInitialized());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("loaded"), interstitial.events);
        assertEquals(List.of("loaded"), rewarded.events);

        List<String> told = new ArrayList<>();
        AdCallback late = new AdCallback() {
            @Override public void onSdkReady() { told.add("ready"); }
            @Override public void onSdkError(int code, String msg) { told.add("error"); }
        };
        // bigo-app has already started, so addCallback tells this caller at once, and the report
        // right after tells it nothing more.
        SdkInitCallbacks.getInstance().addCallback("bigo-app", late);
        SdkInitCallbacks.getInstance().onSdkInitialized("bigo-app");
        assertEquals("a caller after the start is told at once, and only once", List.of("ready"), told);

        // No manager started house-app, so the caller waits for the first report, and the second
        // report tells it nothing again.
        SdkInitCallbacks.getInstance().addCallback("house-app", late);
        SdkInitCallbacks.getInstance().onSdkInitialized("house-app");
        SdkInitCallbacks.getInstance().onSdkInitialized("house-app");
        assertEquals(List.of("ready", "ready"), told);
        assertNotNull(rewarded.ad);
    }
}
