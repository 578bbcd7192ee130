package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX (an ad service outside this project): what its full-screen ads share.
 * A load answers later on the main looper: it fails when the ad-unit id is blank, else one ad is
 * ready. Showing a ready ad reports it displayed with its revenue, then hidden; showing without one
 * fails. No buyer pays here, so the revenue is 0.
 */
abstract class FullscreenAd implements MaxAd {

    final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = adUnitId != null && !adUnitId.trim().isEmpty();
            if (listener == null) return;
            if (ready) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "Invalid ad unit id"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        if (!ready) {
            handler.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(this, new MaxError(-1, "No ad is ready"));
            });
            return;
        }
        ready = false;
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed(this);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(this);
        });
        handler.post(() -> {
            watched();
            if (listener != null) listener.onAdHidden(this);
        });
    }

    /** The viewer has watched the ad to its end. */
    void watched() {
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public double getRevenue() {
        return 0;
    }
}
