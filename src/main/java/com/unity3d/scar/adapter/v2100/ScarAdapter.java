package com.unity3d.scar.adapter.v2100;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.b_2;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.v2100.scarads.e_2;
import com.unity3d.scar.adapter.v2100.scarads.g_2;

import com.unity3d.scar.adapter.common.IScarAdapter;
import adapter.BannerAdListener;
import adapter.InterstitialAdListener;
import adapter.ReadyCallbacks;
import adapter.RewardedAdListener;
import adapter.TaskRunner;
import adinfo.AdLoadListener;
import adinfo.AdMetadata;
import request.AdRequestFactory;

public class ScarAdapter extends b_2 implements IScarAdapter {

    private AdRequestFactory adRequest;

    public ScarAdapter(ReadyCallbacks<c_2> isReadyCallbacks, String queryInfoService) {
        super(isReadyCallbacks);

        adRequest = new AdRequestFactory(new com.unity3d.scar.adapter.common.requests.a_2(queryInfoService));
        a = new com.unity3d.scar.adapter.v2100.signals.a_2(adRequest);
    }

    @Override
    public void loadRewardedAd(final Context context, final AdMetadata adInfo, final RewardedAdListener iscarRewardedAdListener) {
        g_2 ad = new g_2(context, adRequest, adInfo, d, iscarRewardedAdListener);
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                ad.a(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        ScarAdapter.this.b.put(adInfo.getPlacementId(), ad);
                    }
                });
            }
        });
    }
    @Override
    public void loadInterstitialAd(final Context context, final AdMetadata scarAdMetadata, final InterstitialAdListener scarInterstitialAdListener) {
        e_2 scarInterstitialAd = new e_2(context, adRequest, scarAdMetadata, d, scarInterstitialAdListener);
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                scarInterstitialAd.a(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        ScarAdapter.this.b.put(scarAdMetadata.getPlacementId(), scarInterstitialAd);
                    }
                });
            }
        });
    }

    @Override
    public void loadBannerAd(final Context context,  final RelativeLayout relativeLayout, final AdMetadata scarAdMetadata, final int width, final int height, final BannerAdListener scarAdListener) {
        final com.unity3d.scar.adapter.v2100.scarads.c_2 scarBannerAd = new com.unity3d.scar.adapter.v2100.scarads.c_2(context, relativeLayout, adRequest, scarAdMetadata, width, height, d, scarAdListener);
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                scarBannerAd.a(null);
            }
        });
    }
}
