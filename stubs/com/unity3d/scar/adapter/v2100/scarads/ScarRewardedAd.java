package com.unity3d.scar.adapter.v2100.scarads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.WebViewAdsError;

import adapter.RewardedAdListener;
import adinfo.AdLoadListener;
import adinfo.AdMetadata;
import request.AdRequestFactory;

/** Stand-in for Unity Ads' SCAR rewarded ad (outside code): loads a Google Mobile Ads rewarded ad for its unit. */
public final class ScarRewardedAd {

    private final Context context;
    private final AdRequestFactory requestFactory;
    private final AdMetadata metadata;
    private final IAdsErrorHandler<WebViewAdsError> errorHandler;
    private final RewardedAdListener listener;
    public RewardedAd ad;

    public ScarRewardedAd(Context context, AdRequestFactory requestFactory, AdMetadata metadata,
            IAdsErrorHandler<WebViewAdsError> errorHandler, RewardedAdListener listener) {
        this.context = context;
        this.requestFactory = requestFactory;
        this.metadata = metadata;
        this.errorHandler = errorHandler;
        this.listener = listener;
    }

    public void loadAd(final AdLoadListener loadListener) {
        RewardedAd.load(context, metadata.getAdUnitId(), requestFactory.buildAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd loaded) {
                ad = loaded;
                loadListener.onAdLoaded();
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailedToLoad(error.getCode(), error.getMessage());
                errorHandler.handleError(new WebViewAdsError(error.getCode(), error.getMessage()));
            }
        });
    }
}
