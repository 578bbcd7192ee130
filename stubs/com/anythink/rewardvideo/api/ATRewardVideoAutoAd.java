package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AnyThink/TopOn SDK (an ad service): rewarded videos that load themselves. Each
 * added placement loads later on the main looper: it fails while the SDK is not started or the id is
 * blank, else one ad is ready. A show plays it (start, end, reward, close) and loads the next one.
 */
public class ATRewardVideoAutoAd {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> ready = new HashSet<>();
    private static ATRewardVideoAutoLoadListener loadListener;

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        loadListener = listener;
        if (placementIds != null) addPlacementId(placementIds);
    }

    public static void addPlacementId(String... placementIds) {
        for (String id : placementIds) {
            handler.post(() -> load(id));
        }
    }

    private static void load(String id) {
        if (!ATSDK.isInitialized() || id == null || id.trim().isEmpty()) {
            if (loadListener != null) loadListener.onRewardVideoAutoLoadFail(id, new AdError("2001", "Not started or no placement"));
            return;
        }
        ready.add(id);
        if (loadListener != null) loadListener.onRewardVideoAutoLoaded(id);
    }

    public static boolean isAdReady(String placementId) {
        return ready.contains(placementId);
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        return new ATAdStatusInfo(isAdReady(placementId) ? new ATAdInfo(placementId) : null);
    }

    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        boolean wasReady = ready.remove(placementId);
        ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> {
            if (!wasReady) {
                listener.onRewardedVideoAdPlayFailed(new AdError("4001", "No ad is ready"), info);
                return;
            }
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
            load(placementId);
        });
    }
}
