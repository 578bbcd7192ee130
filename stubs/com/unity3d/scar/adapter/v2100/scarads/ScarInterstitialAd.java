package com.unity3d.scar.adapter.v2100.scarads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.WebViewAdsError;

import adapter.InterstitialAdListener;
import adinfo.AdLoadListener;
import adinfo.AdMetadata;
import request.AdRequestFactory;

/** Stand-in for Unity Ads' SCAR interstitial ad (outside code): loads a Google Mobile Ads interstitial ad for its unit. */
public final class ScarInterstitialAd {

    private final Context context;
    private final AdRequestFactory requestFactory;
    private final AdMetadata metadata;
    private final IAdsErrorHandler<WebViewAdsError> errorHandler;
    private final InterstitialAdListener listener;
    public InterstitialAd ad;

    public ScarInterstitialAd(Context context, AdRequestFactory requestFactory, AdMetadata metadata,
            IAdsErrorHandler<WebViewAdsError> errorHandler, InterstitialAdListener listener) {
        this.context = context;
        this.requestFactory = requestFactory;
        this.metadata = metadata;
        this.errorHandler = errorHandler;
        this.listener = listener;
    }

    public void loadAd(final AdLoadListener loadListener) {
        InterstitialAd.load(context, metadata.getAdUnitId(), requestFactory.buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loaded) {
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
