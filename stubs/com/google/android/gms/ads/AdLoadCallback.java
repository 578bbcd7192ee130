package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' full-screen ad load callback. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
