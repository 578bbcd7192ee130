package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import app.ads2.BannerAd;
import app.applovin.AppContextHolder;
import callback.AdEventListener;

/**
 * MAX banner manager over app.ads2.BannerAd: loads its ad unit once an Activity shows it, retries a
 * failed load with the same back-off as the other MAX managers, and hands the banner's events on.
 */
public class BannerAdManager {

    private static final String TAG = "EventLogger";
    private static final BannerAdManager INSTANCE = new BannerAdManager();

    private BannerAd bannerAd;
    private String adUnitId = "";
    private AdEventListener listener = null;
    private int retryAttempt = 0;

    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (bannerAd != null) bannerAd.load();
        }
    };

    BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    // Exponential backoff: 1s, 2s, 4s ... capped at 2^9 seconds.
    private void scheduleRetry() {
        if (retryAttempt > 9) retryAttempt = 9;
        int delay = (int) Math.pow(2, retryAttempt) * 1000;
        AppContextHolder.getMainHandler().postDelayed(retryRunnable, delay);
        retryAttempt++;
    }

    public BannerAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /** A new unit drops the current banner; the next attach or show loads the new one. */
    public BannerAdManager changeAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, this.adUnitId)) return this;
        this.adUnitId = adUnitId;
        release();
        bannerAd = null;
        return this;
    }

    public BannerAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the banner at the top of the container, loading it the first time. */
    public void attach(Activity activity, ViewGroup container) {
        if (TextUtils.isEmpty(adUnitId) || activity == null || activity.isFinishing() || container == null) {
            Log.e(TAG, "no ad unit, activity or container for the banner");
            return;
        }
        if (bannerAd == null) {
            bannerAd = new BannerAd(adUnitId, activity);
            bannerAd.setAdListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    retryAttempt = 0;
                    if (listener != null) listener.onAdLoaded(adUnitId);
                }

                @Override
                public void onAdLoadFailed(String unitId, MaxError error) {
                    Log.e(TAG, "banner load failed: " + error.getAdLoadFailureInfo());
                    if (listener != null) listener.onAdLoadFailed(adUnitId);
                    scheduleRetry();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (listener != null) listener.onAdDisplayed(adUnitId);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    if (listener != null) listener.onAdHidden(adUnitId);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) listener.onAdClicked(adUnitId);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    if (listener != null) listener.onAdShowFailed(adUnitId);
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
            });
            bannerAd.load();
        }
        if (bannerAd.getParentView() != container) {
            bannerAd.removeFromParent();
            container.addView(bannerAd.getView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bannerAd.resumeAutoRefresh();
        }
    }

    /** Shows the banner in the Activity's content view; the number its callers pass is not used by a banner. */
    public void show(Activity activity, int value) {
        if (activity != null) attach(activity, (ViewGroup) activity.findViewById(android.R.id.content));
    }

    public void release() {
        if (bannerAd != null) bannerAd.removeFromParent();
    }
}
