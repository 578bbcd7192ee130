/*
 * Keeps one shared interstitial ad through InterstitialAdWrapper and forwards its events to an
 * AdEventListener, tagged with the last placement shown. loadWithActivity, or changeAdUnitId using
 * AppContextHolder.getActivity, builds the wrapper and starts a load. The listener stores revenue
 * and network name on load and reloads right after the ad is hidden. On a load or display failure
 * it posts a delayed retry on the main handler through scheduleRetry. show only acts when isReady
 * is true, and lastShownTime is updated on both display and hide.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import app.ads2.InterstitialAdWrapper;
import app.applovin.AppContextHolder;
import callback.AdEventListener;
import codec.StringDecoder;

public class InterstitialAdManager {
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private InterstitialAdWrapper interstitialAd;
    private AdEventListener listener = null;
    /**
     * Raw revenue of the last loaded ad; it is reset to 0 when a load fails.
     */
    private double revenue = 0;
    private String networkName = null;
    private String adUnitId = "";
    private static String TAG = "";

    private long lastShownTime = 0;
    /**
     * Written only by show, so callbacks before the first show carry the initial empty value.
     */
    public String currentPlacement = "";

    InterstitialAdManager() {
    }

    /**
     * Exponent for the retry delay; it goes back to 0 after a load, display or hide.
     */
    private int retryCount = 0;

    /**
     * Reloads whatever wrapper is current when it runs, which may not be the one that failed.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.load();
            }
        }
    };

    // Thử tải lại với độ trễ tăng theo lũy thừa 2 (tối đa 2^9 giây).
    private void scheduleRetry() {
        if (retryCount > 9) {
            retryCount = 9;
        }
        // Example: retryCount 0 gives 1000 ms, 3 gives 8000 ms, and 9 or more gives 512000 ms,
        // because the cap is applied before the delay is computed.
        int delay = (int) Math.pow(2, retryCount) * 1_000;
        AppContextHolder.getMainHandler().postDelayed(retryRunnable, delay);
        // The counter rises after posting, so it can reach 10; the next call clamps it back to 9.
        retryCount++;
    }

    private void resetRetryCount() {
        retryCount = 0;
    }

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }


    /**
     * Load quảng cáo interstitial.
     *
     * @param activity Activity hiện tại.
     */
    private void loadInterstitial(Activity activity) {
        // Each guard logs and returns without touching the existing wrapper, so a bad id or a dead
        // activity keeps the previous ad.
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Every call builds a new wrapper and replaces the reference, so isReady and show use only
        // the most recent one.
        interstitialAd = new InterstitialAdWrapper(adUnitId, activity);
        interstitialAd.setAdListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (ad != null) {
                    revenue = ad.getRevenue();
                    networkName = ad.getNetworkName();
                }

                if (listener != null) {
                    listener.onAdLoaded(currentPlacement);
                }

                // Reset here so the next failure starts again at a 1 s delay.
                resetRetryCount();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                revenue = 0;
                networkName = null;


                if (listener != null) {
                    listener.onAdLoadFailed(currentPlacement);
                }

                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(currentPlacement);
                }
                // Called here and on hide, so lastShownTime ends up as the time the ad was closed.
                recordShowTime();
                resetRetryCount();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                resetRetryCount();
                // Reloads at once after a hide, without the retry delay.
                if (interstitialAd != null) {
                    interstitialAd.load();
                }
                if (listener != null) {
                    listener.onAdHidden(currentPlacement);
                }
                recordShowTime();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                // Display failures share the load-failure backoff and its counter.
                scheduleRetry();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(currentPlacement);
                }
            }
        });

        interstitialAd.load();
    }

    /**
     * Lấy doanh thu của quảng cáo đã tải, nhân với 1000.
     */
    public double getRevenue() {
        // Example: a stored revenue of 0.0025 returns 2.5.
        return revenue * 1000.0;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public InterstitialAdManager loadWithActivity(Activity activity) {
        loadInterstitial(activity);
        return this;
    }


    public InterstitialAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Unlike setAdUnitId, ignores empty or unchanged ids and reloads at once with the activity
     * from AppContextHolder.
     */
    public InterstitialAdManager changeAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }

        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }

        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        Activity activity = AppContextHolder.getActivity();
        loadInterstitial(activity);

        return this;
    }

    public String getNetworkName() {
        return networkName;
    }

    public InterstitialAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(Activity activity, String placement) {
        if (isReady(placement)) {
            // Set before showing so every callback from this display reports this placement.
            currentPlacement = placement;
            interstitialAd.show(activity, placement);
        }

    }

    /**
     * The placement argument is not used; readiness depends only on the current wrapper.
     */
    public boolean isReady(String placement) {
        if (interstitialAd == null) {
            return false;
        }

        if (interstitialAd.isReady()) {
            return true;
        }

        return false;
    }


    public void recordShowTime() {
        // Milliseconds since the epoch.
        lastShownTime = new Date().getTime();
    }
}
