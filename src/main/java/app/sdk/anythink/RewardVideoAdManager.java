/*
 * Wraps the AnyThink rewarded-video auto-ad API for one placement id. Construction or init stores
 * the id and, when autoLoad is set, registers it with the SDK for auto-loading; show() plays an ad
 * through the event listener, and isReady() asks the SDK whether an ad is cached. The auto-load
 * listener hands the top cached ad's info to the registered callback after a successful load. The
 * event listener forwards reward, close, click and play-start events to the callback and records
 * each of those four in analytics. The callback and placement id are mutable fields shared by both
 * listeners, so events that arrive while the callback is null reach analytics only.
 */
package app.sdk.anythink;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import analytics2.AnalyticsManager;

import app.bootstrap.AppState;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;

import analytics2.AppContext;

import callback.RewardedAdCallback;

import codec.StringDecoder;

public class RewardVideoAdManager {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Stays null until init runs; the event listener reads this field, not an SDK-supplied id,
     * when it builds analytics events.
     */
    private String placementId = null;
    /**
     * Null until setCallback; every listener method checks it before calling, so events are
     * silently not forwarded while it is unset.
     */
    private RewardedAdCallback callback = null;

    /**
     * Passed to the SDK on each show(); its callbacks run against whatever callback and
     * placementId hold at event time.
     */
    final ATRewardVideoAutoEventListener autoEventListener = new ATRewardVideoAutoEventListener() {
        @Override
        public void onReward(ATAdInfo entity) {
            // The debug branch runs only when the installed app carries the debuggable flag, which
            // is checked on each event.
            if (isDebuggable(AppContext.getAppContext())) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + entity.toString());
            }
            if (callback != null) {
                callback.onAdRewarded();
            }
            // The lowercased network type fills both the network and adType slots, and placementId
            // fills both adUnitId and tier; revenue is the SDK's publisher revenue for this
            // impression.
            reportEvent(entity.getAdNetworkType().toLowerCase(), StringDecoder.decode(new byte[]{}, ""), placementId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), entity.getPublisherRevenue(),
                    StringDecoder.decode(new byte[]{}, ""), placementId,
                    entity.getAdNetworkType().toLowerCase(), entity.getNetworkPlacementId());
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            if (isDebuggable(AppContext.getAppContext())) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                entity.toString();
            }
            if (callback != null) {
                callback.onAdClosed();
            }
            reportEvent(entity.getAdNetworkType().toLowerCase(), StringDecoder.decode(new byte[]{}, ""), placementId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), entity.getPublisherRevenue(),
                    StringDecoder.decode(new byte[]{}, ""), placementId,
                    entity.getAdNetworkType().toLowerCase(), entity.getNetworkPlacementId());
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            if (isDebuggable(AppContext.getAppContext())) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                entity.toString();
            }
            if (callback != null) {
                callback.onAdClicked();
            }
            reportEvent(entity.getAdNetworkType().toLowerCase(), StringDecoder.decode(new byte[]{}, ""), placementId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), entity.getPublisherRevenue(),
                    StringDecoder.decode(new byte[]{}, ""), placementId,
                    entity.getAdNetworkType().toLowerCase(), entity.getNetworkPlacementId());
        }

        // Play end and play failure only touch the debug branch, so neither reaches the callback
        // nor analytics.
        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            if (isDebuggable(AppContext.getAppContext())) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                entity.toString();
            }
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            if (isDebuggable(AppContext.getAppContext())) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                entity.toString();
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            if (isDebuggable(AppContext.getAppContext())) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                entity.toString();
            }
            if (callback != null) {
                callback.onAdImpression();
            }
            reportEvent(entity.getAdNetworkType().toLowerCase(), StringDecoder.decode(new byte[]{}, ""), placementId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), entity.getPublisherRevenue(),
                    StringDecoder.decode(new byte[]{}, ""), placementId,
                    entity.getAdNetworkType().toLowerCase(), entity.getNetworkPlacementId());
        }
    };

    /**
     * Handed to ATRewardVideoAutoAd.init by load(); a load failure only reaches the debug branch
     * and is never reported to the callback.
     */
    public final ATRewardVideoAutoLoadListener autoLoadListener = new ATRewardVideoAutoLoadListener() {
        @Override
        public void onRewardVideoAutoLoadFail(String placementId, AdError errorCode) {
            if (isDebuggable(AppContext.getAppContext())) {
                if (errorCode != null) {
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    errorCode.getFullErrorInfo();
                }
            }
        }

        @Override
        public void onRewardVideoAutoLoaded(String placementId) {
            // This uses the SDK-supplied id, which shadows the field of the same name, so status
            // matches the placement that actually loaded.
            ATAdStatusInfo check = ATRewardVideoAutoAd.checkAdStatus(placementId);
            if (callback != null) {
                if (check != null) {
                    if (isDebuggable(AppContext.getAppContext())) {
                        ATAdInfo atTopAdInfo = check.getATTopAdInfo();
                        if (atTopAdInfo != null) {
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                            atTopAdInfo.getEcpmPrecision();
                            StringDecoder.decode(new byte[]{}, "");
                            atTopAdInfo.getEcpm();
                        }
                    }
                    // Fires only when both the callback and the status are non-null; the top ad
                    // info passed on may itself be null.
                    callback.onAdLoaded(check.getATTopAdInfo());
                }
            }
        }
    };

    public RewardVideoAdManager(String placementId, boolean autoLoad) {
        init(placementId, autoLoad);
    }

    private void initAndAddPlacement(String placementId) {
        // Runs on every load() with the application from AppState and this instance's load
        // listener, then adds the current id to auto-loading.
        ATRewardVideoAutoAd.init(AppState.getApplication(), null, autoLoadListener);
        ATRewardVideoAutoAd.addPlacementId(placementId);
    }

    private void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Pure pass-through that keeps argument order, so analytics receives exactly the ten values
     * listed at each call site.
     */
    private void reportEvent(
            String network,
            String format,
            String adUnitId,
            String placement,
            String trigger,
            double revenue,
            String adSource,
            String tier,
            String adType,
            String networkPlacementId
    ) {
        AnalyticsManager.recordFullEvent(
                network,
                format,
                adUnitId,
                placement,
                trigger,
                revenue,
                adSource,
                tier,
                adType,
                networkPlacementId
        );
    }

    private boolean isDebuggable(Context context) {
        // A bitwise test of FLAG_DEBUGGABLE on the application info; any non-zero result means
        // debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Uses whatever placementId is current, so call init or setPlacement first.
     */
    public void load() {
        this.initAndAddPlacement(placementId);
    }

    public void show(Activity activity) {
        // Does not consult isReady itself; the SDK decides what happens when nothing is cached.
        ATRewardVideoAutoAd.show(activity, placementId, autoEventListener);
    }

    public void setCallback(RewardedAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Switches the id without loading; this class never removes the previous id from the SDK's
     * auto-load set.
     */
    public void setPlacement(String placementId) {
        this.init(placementId, false);
    }

    public void init(String placementId, boolean autoLoad) {
        setPlacementId(placementId);
        if (autoLoad) {
            load();
        }
    }

    public boolean isReady() {
        // Queries by the current field, so after setPlacement it reports on the new id only.
        return ATRewardVideoAutoAd.isAdReady(placementId);
    }

}
