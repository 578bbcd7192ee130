package com.unity3d.scar.adapter.v2100.scarads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.WebViewAdsError;

import adapter.BannerAdListener;
import adinfo.AdLoadListener;
import adinfo.AdMetadata;
import request.AdRequestFactory;

/** Stand-in for Unity Ads' SCAR banner (outside code): a Google Mobile Ads banner view placed in the given layout. */
public final class ScarBannerAd {

    private final RelativeLayout layout;
    private final AdRequestFactory requestFactory;
    private final IAdsErrorHandler<WebViewAdsError> errorHandler;
    private final BannerAdListener listener;
    public final AdView adView;

    public ScarBannerAd(Context context, RelativeLayout layout, AdRequestFactory requestFactory, AdMetadata metadata,
            int width, int height, IAdsErrorHandler<WebViewAdsError> errorHandler,
            BannerAdListener listener) {
        this.layout = layout;
        this.requestFactory = requestFactory;
        this.errorHandler = errorHandler;
        this.listener = listener;
        adView = new AdView(context);
        adView.setAdUnitId(metadata.getAdUnitId());
        adView.setAdSize(new AdSize(width, height));
    }

    public void loadAd(final AdLoadListener loadListener) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailedToLoad(error.getCode(), error.getMessage());
                errorHandler.handleError(new WebViewAdsError(error.getCode(), error.getMessage()));
            }
        });
        layout.addView(adView);
        adView.loadAd(requestFactory.buildAdRequest());
    }
}
