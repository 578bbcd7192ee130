/*
 * Keeps one wrapper per ad unit ID around the MaxRewardedAd for that unit, forwarding every ad
 * event to an optional caller listener and reporting displays, hides, clicks, rewards and paid
 * revenue to AdAnalytics. Wrappers come only from getInstance, which creates and caches one on
 * first request. The constructor attaches fixed forwarding listeners that read the current caller
 * listeners when each callback fires. A typical sequence is getInstance, setRewardedListener,
 * load, then show once isReady returns true.
 */
package app.ads2;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;

public class RewardedAd {

    /**
     * Keyed by ad unit ID; entries are never removed, so each wrapper stays referenced for the
     * life of the process.
     */
    private static final Map<String, RewardedAd> instances = new HashMap<>();

    private MaxRewardedAd rewardedAd;
    private MaxRewardedAdListener rewardedListener;
    private MaxAdRevenueListener revenueListener;

    private RewardedAd(String adUnitId, Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);

        // Set on the SDK object once; replacing rewardedListener later changes where events go
        // without registering again.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayed(ad);
                }
                AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdHidden(ad);
                }
                AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(ad);
                }
                AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayFailed(ad, error);
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (rewardedListener != null) {
                    rewardedListener.onUserRewarded(ad, reward);
                }
                // Logged after the caller has been told about the reward.
                AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoStarted(ad);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoCompleted(ad);
                }
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Tracked before, and regardless of, the caller's revenue listener.
                AdAnalytics.trackRevenue(ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    public static RewardedAd getInstance(String adUnitId, Activity activity) {
        // A later call with the same ID returns the cached wrapper and ignores its activity, so
        // the Activity passed on the first call stays in use.
        RewardedAd instance = instances.get(adUnitId);
        if (instance == null) {
            instance = new RewardedAd(adUnitId, activity);
            instances.put(adUnitId, instance);
        }
        return instance;
    }

    public void load() {
        rewardedAd.loadAd();
    }

    /**
     * Calls showAd without checking readiness, so callers check isReady first.
     */
    public void show() {
        rewardedAd.showAd();
    }

    /**
     * The placement string is passed to the SDK unchanged.
     */
    public void showForPlacement(String placement) {
        rewardedAd.showAd(placement);
    }

    public void showWithPlacement(Activity activity, String placement) {
        showForPlacement(placement);
    }

    public boolean isReady() {
        return rewardedAd.isReady();
    }

    /**
     * Null stops forwarding; the analytics logging in the callbacks runs either way.
     */
    public void setRewardedListener(MaxRewardedAdListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
}
