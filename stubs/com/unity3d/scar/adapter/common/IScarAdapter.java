package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import adapter.BannerAdListener;
import adapter.InterstitialAdListener;
import adapter.RewardedAdListener;
import adinfo.AdMetadata;

/** Stand-in for Unity Ads' SCAR adapter interface (outside code): the loads an adapter offers. */
public interface IScarAdapter {

    void loadRewardedAd(Context context, AdMetadata metadata, RewardedAdListener listener);

    void loadInterstitialAd(Context context, AdMetadata metadata, InterstitialAdListener listener);

    void loadBannerAd(Context context, RelativeLayout layout, AdMetadata metadata, int width, int height,
            BannerAdListener listener);
}
