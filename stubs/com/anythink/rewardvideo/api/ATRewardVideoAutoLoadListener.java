package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

/** Stand-in for the AnyThink/TopOn SDK (an ad service): the answers of its auto-loader. */
public interface ATRewardVideoAutoLoadListener {
    void onRewardVideoAutoLoaded(String placementId);

    void onRewardVideoAutoLoadFail(String placementId, AdError error);
}
