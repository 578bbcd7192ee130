/*
 * Keeps one interstitial ad through InterstitialAdWrapper as a singleton. preload(activity), or
 * setAdUnitIdAndLoad with the Activity from AppContextHolder, builds a new wrapper bound to a live
 * activity, attaches a listener and starts loading. Load and display failures retry with
 * exponential backoff on the main handler; a successful load, display or hide resets the counter,
 * and a hide reloads at once. showAd stores its placement in currentPlacement, which every
 * AdEventListener callback reports. lastShownTime holds the time of the latest display or hide.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import app.ads2.InterstitialAdWrapper;
import app.applovin.AppContextHolder;
import events.AdEventListener;
import codec.StringDecoder;

public class InterstitialAdManager2 {
    private long lastShownTime = 0;
    /**
     * Static, so every callback reports the placement of the most recent successful showAd call.
     */
    public static String currentPlacement = "";
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private AdEventListener listener = null;
    private static final InterstitialAdManager2 INSTANCE = new InterstitialAdManager2();
    private InterstitialAdWrapper interstitialAd;
    private String adUnitId = "";
    /**
     * Exponent for the backoff delay; reset to 0 whenever an ad loads, displays or hides.
     */
    private int retryAttempt = 0;

    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // The wrapper is read when the retry runs, so a wrapper built after scheduling is the
            // one reloaded.
            if (interstitialAd != null) interstitialAd.load();
        }
    };

    private InterstitialAdManager2() {
    }

    // Exponential backoff: 1s, 2s, 4s ... capped at 2^9 seconds.
    private void scheduleRetry() {
        if (retryAttempt > 9) retryAttempt = 9;
        // For example, attempt 0 waits 1000 ms and attempt 3 waits 8000 ms. From the tenth
        // consecutive failure on, the attempt is clamped to 9, giving 512000 ms.
        int delay = (int) Math.pow(2, retryAttempt) * 1000;
        AppContextHolder.getMainHandler().postDelayed(retryRunnable, delay);
        retryAttempt++;
    }


    private void resetRetryCount() {
        this.retryAttempt = 0;
    }

    public static InterstitialAdManager2 getInstance() {
        return INSTANCE;
    }


    private void loadAd(Activity activity) {

        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // A null or finishing activity only logs, and any existing wrapper is left in place.
        if (activity != null && !activity.isFinishing()) {

            // Each successful call replaces the wrapper and its listener; callbacks from the old
            // one no longer reach this field.
            interstitialAd = new InterstitialAdWrapper(adUnitId, activity);

            interstitialAd.setAdListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (listener != null) listener.onLoaded(currentPlacement);
                    resetRetryCount();
                }


                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    if (listener != null) listener.onLoadFailed(currentPlacement);
                    scheduleRetry();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (listener != null) listener.onDisplayed(currentPlacement);
                    // Recorded again on hide, so after a completed show lastShownTime holds the
                    // hide time.
                    recordShowTime();
                    resetRetryCount();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    resetRetryCount();
                    // A reload starts at once after a hide, not through the backoff.
                    if (interstitialAd != null) interstitialAd.load();
                    if (listener != null) listener.onHidden(currentPlacement);
                    recordShowTime();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    // Display failures use the same backoff as load failures but do not notify the
                    // listener.
                    scheduleRetry();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) listener.onClicked(currentPlacement);

                }


            });

            interstitialAd.load();

        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }


    }

    public InterstitialAdManager2 preload(Activity activity) {
        loadAd(activity);
        return this;
    }

    public InterstitialAdManager2 setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }


    public InterstitialAdManager2 setAdUnitIdAndLoad(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        // An unchanged id does not load again, so repeated calls do not rebuild the wrapper.
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        // Uses the Activity held by AppContextHolder; if it is null or finishing, loadAd only
        // logs.
        loadAd(AppContextHolder.getActivity());
        return this;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public InterstitialAdManager2 setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void recordShowTime() {
        // Milliseconds since the epoch.
        lastShownTime = new java.util.Date().getTime();
    }

    public void showAd(Activity activity, String placement) {
        // Nothing happens when no ad is ready; unlike the app-open manager, no load is started
        // here.
        if (isReady(placement)) {
            currentPlacement = placement;
            interstitialAd.show(activity, placement);
        }
    }

    /**
     * The placement argument is not used; readiness depends only on the wrapper.
     */
    public boolean isReady(String placement) {
        if (interstitialAd == null) return false;
        if (interstitialAd.isReady()) return true;
        return false;
    }
}
