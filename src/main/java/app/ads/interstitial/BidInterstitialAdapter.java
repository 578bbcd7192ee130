/*
 * Adapts an interstitial loader to the shared adapter base in the same way SplashAdapter does: an
 * AdListener forwards load results and show events to the base's load and show listeners. The
 * price comes from the AdInfo delivered on load and drops to zero when the ad closes. The class
 * also exposes notifyWin and notifyLoss, which report auction results through an AdBid. Closing
 * does not reload, so a new ad loads only when destroy is called.
 */
package app.ads.interstitial;

import ads.AdErrorInfo;
import ads.AdInfo;
import ads.AdListener;
import base.AdAdapterBase;
import codec.StringDecoder;

import android.app.Activity;
import android.content.Context;

import ads.loader.InterstitialLoader;

import sg.bigo.ads.api.AdBid;

public class BidInterstitialAdapter extends AdAdapterBase {

    private final InterstitialLoader loader;
    // never assigned in this class, so notifyWin/notifyLoss have no effect
    private AdBid bid;

    public BidInterstitialAdapter(Context context, String unitId, String appId, String slotId) {
        // The base gets a null slot; the slot id goes only to the loader.
        super(context, unitId, null);
        setPlatformName(StringDecoder.decode(new byte[]{}, ""));
        this.loader = new InterstitialLoader(appId, slotId);
        bindListener();
    }

    private void bindListener() {
        if (loader == null) return;
        loader.setListener(new AdListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                // A null AdInfo still reports success, but the price is left unchanged.
                if (adInfo != null) {
                    // the decoded strings and getter results here are not used
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    adInfo.getPrice();

                    setPrice(adInfo.getPrice());
                }
                if (getLoadListener() != null) getLoadListener().onAdLoaded(BidInterstitialAdapter.this);
            }

            @Override public void onAdLoadFailed(AdErrorInfo errorInfo) {
                // Missing error info maps to code -1 and an empty message, so the load listener
                // never receives a null message from this path.
                int code = errorInfo != null ? errorInfo.getCode() : -1;
                String msg = errorInfo != null ? errorInfo.getMessage() : "";
                if (getLoadListener() != null) getLoadListener().onAdLoadFailed(BidInterstitialAdapter.this, code, msg);
            }

            @Override public void onAdShown(AdInfo adInfo) {
                // The impression is recorded in the base before the show listener is notified.
                recordImpression();
                if (getShowListener() != null) getShowListener().onAdImpression(BidInterstitialAdapter.this);
            }

            @Override public void onAdClicked(AdInfo adInfo) {
                if (getShowListener() != null) getShowListener().onAdClicked(BidInterstitialAdapter.this);
            }

            @Override public void onAdClosed(AdInfo adInfo) {
                if (getShowListener() != null) getShowListener().onAdClosed(BidInterstitialAdapter.this);
                // Reset so the closed ad's price is not carried over to the next one.
                setPrice(0.0);
            }

            @Override public void onAdShowFailed(AdInfo adInfo, AdErrorInfo errorInfo) {

            }
        });
    }

    @Override
    public void show(Activity activity, String placementOverride) {
        if (loader != null) {
            // The activity and placementOverride arguments are not passed on to the loader.
            loader.show();
        }
    }

    public void notifyWin(double price, String currency) {
        if (bid != null) {
            bid.notifyWin(price, currency);
        }
    }

    public void notifyLoss(double price, String currency, int reason) {
        if (bid != null) {
            bid.notifyLoss(price, currency, reason);
        }
    }

    @Override
    public boolean isReady() {
        return loader != null && loader.isReady();
    }

    @Override
    public void destroy() {
        if (loader != null) {
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            // Starts loading the next interstitial instead of releasing the loader.
            loader.load();
        }
    }
}
