package com.unity3d.scar.adapter.v2100.scarads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.c_2;

import adapter.ReadyCallbacks;
import adapter.RewardedAdListener;
import adinfo.AdLoadListener;
import adinfo.AdMetadata;
import request.AdRequestFactory;

/** Stand-in for Unity Ads' SCAR rewarded ad (outside code): loads a Google Mobile Ads rewarded ad for its unit. */
public final class g_2 {

    private final Context context;
    private final AdRequestFactory requestFactory;
    private final AdMetadata metadata;
    private final ReadyCallbacks<c_2> errorHandler;
    private final RewardedAdListener listener;
    public RewardedAd ad;

    public g_2(Context context, AdRequestFactory requestFactory, AdMetadata metadata,
            ReadyCallbacks<c_2> errorHandler, RewardedAdListener listener) {
        this.context = context;
        this.requestFactory = requestFactory;
        this.metadata = metadata;
        this.errorHandler = errorHandler;
        this.listener = listener;
    }

    public void a(final AdLoadListener loadListener) {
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
                errorHandler.handleError(new c_2(error.getCode(), error.getMessage()));
            }
        });
    }
}
