/*
 * Loads Google ads through the SCAR adapter for rewarded, interstitial and banner placements. The
 * constructor builds one AdRequestFactory from the query info service and shares it with the
 * signals collector and each ad it creates. Each load method builds the ad object on the caller's
 * thread, then starts loading through TaskRunner. Rewarded and interstitial ads are registered in
 * the inherited _loadedAds under their placement id once loading reports success, while banners
 * are not registered.
 */
package com.unity3d.scar.adapter.v2100;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.WebViewAdsError;
import com.unity3d.scar.adapter.common.requests.RequestExtras;
import com.unity3d.scar.adapter.v2100.scarads.ScarBannerAd;
import com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAd;
import com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd;
import com.unity3d.scar.adapter.v2100.signals.SignalsCollector;

import com.unity3d.scar.adapter.common.IScarAdapter;
import adapter.BannerAdListener;
import adapter.InterstitialAdListener;
import adapter.RewardedAdListener;
import adapter.TaskRunner;
import adinfo.AdLoadListener;
import adinfo.AdMetadata;
import request.AdRequestFactory;

public class ScarAdapter extends ScarAdapterBase implements IScarAdapter {

    private AdRequestFactory adRequest;

    public ScarAdapter(IAdsErrorHandler<WebViewAdsError> adsErrorHandler, String queryInfoService) {
        super(adsErrorHandler);

        adRequest = new AdRequestFactory(new RequestExtras(queryInfoService));
        // _signalCollector comes from ScarAdapterBase; it reuses the same request factory as the
        // ads.
        _signalCollector = new SignalsCollector(adRequest);
    }

    @Override
    public void loadRewardedAd(final Context context, final AdMetadata adInfo, final RewardedAdListener iscarRewardedAdListener) {
        ScarRewardedAd ad = new ScarRewardedAd(context, adRequest, adInfo, _adsErrorHandler, iscarRewardedAdListener);
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                ad.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Runs only when the ad reports it has loaded, so a failed load leaves no
                        // entry for this placement.
                        ScarAdapter.this._loadedAds.put(adInfo.getPlacementId(), ad);
                    }
                });
            }
        });
    }
    @Override
    public void loadInterstitialAd(final Context context, final AdMetadata scarAdMetadata, final InterstitialAdListener scarInterstitialAdListener) {
        ScarInterstitialAd scarInterstitialAd = new ScarInterstitialAd(context, adRequest, scarAdMetadata, _adsErrorHandler, scarInterstitialAdListener);
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                scarInterstitialAd.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Same rule as rewarded ads: the interstitial is keyed by placement id
                        // only after a successful load.
                        ScarAdapter.this._loadedAds.put(scarAdMetadata.getPlacementId(), scarInterstitialAd);
                    }
                });
            }
        });
    }

    @Override
    public void loadBannerAd(final Context context,  final RelativeLayout relativeLayout, final AdMetadata scarAdMetadata, final int width, final int height, final BannerAdListener scarAdListener) {
        final ScarBannerAd scarBannerAd = new ScarBannerAd(context, relativeLayout, adRequest, scarAdMetadata, width, height, _adsErrorHandler, scarAdListener);
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                // Banners pass a null load listener, so they never reach _loadedAds.
                scarBannerAd.loadAd(null);
            }
        });
    }
}
