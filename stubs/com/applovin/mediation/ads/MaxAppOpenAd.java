package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

/** Stand-in for AppLovin MAX (an ad service outside this project): an app-open ad (see FullscreenAd). */
public class MaxAppOpenAd extends FullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Releases the ad: it reports nothing more. */
    public void destroy() {
        this.listener = null;
    }
}
