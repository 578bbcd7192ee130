/*
 * Adapts an interstitial loader to the shared adapter base and keeps both the loaded ad and its
 * bid from each successful load. The listener forwards load and show events to the base's
 * listeners. The bid's price becomes the adapter's price, and notifyWin and notifyLoss report
 * auction outcomes through that bid. On close, the price is reset and destroy runs, which releases
 * the shown ad and loads the next one, so the adapter cycles through load, show, close and reload.
 */
package app.ads.interstitial;

import ads.BigoInterstitialAd;
import ads.listener.AdEventListener;
import base.AdAdapterBase;
import codec.StringDecoder;

import android.app.Activity;
import android.content.Context;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.InterstitialAd;

public class InterstitialAdapter extends AdAdapterBase {

    private final BigoInterstitialAd loader;
    /**
     * Held so destroy can release the ad after it has been shown; replaced on each load.
     */
    private InterstitialAd loaded;
    private AdBid bid;

    public InterstitialAdapter(Context context, String unitId, String appId, String slotId) {
        super(context, unitId, slotId);
        setPlatformName(StringDecoder.decode(new byte[]{}, ""));
        this.loader = new BigoInterstitialAd(appId, slotId, true);
        bindListener();
    }

    private void bindListener() {
        if (loader == null) return;
        loader.setListener(new AdEventListener<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loaded = ad;
                // getBid is called without a null check, so the loader must never deliver a null
                // ad here.
                bid = ad.getBid();
                // Without a bid, the price keeps its previous value and notifyWin and notifyLoss
                // stay inert.
                if (bid != null) setPrice(bid.getPrice());
                if (getLoadListener() != null) getLoadListener().onAdLoaded(InterstitialAdapter.this);
            }
            @Override public void onError(AdError error) {
                if (getLoadListener() != null) getLoadListener().onAdLoadFailed(InterstitialAdapter.this, error.getCode(), error.getMessage());
            }
            @Override public void onAdImpression() {
                recordImpression();
                if (getShowListener() != null) getShowListener().onAdImpression(InterstitialAdapter.this);
            }
            @Override public void onAdClicked() {
                if (getShowListener() != null) getShowListener().onAdClicked(InterstitialAdapter.this);
            }
            @Override public void onAdClosed() {
                if (getShowListener() != null) getShowListener().onAdClosed(InterstitialAdapter.this);
                // Reset before destroy so the price stays at zero until the next ad loads.
                setPrice(0);
                destroy();
            }

            @Override
            public void onAdRewarded() {

            }

            @Override
            public void onAdError(AdError adError) {

            }
        });
    }

    @Override
    public void show(Activity activity, String placementOverride) {
        if (loader != null) {
            // The activity and placementOverride arguments are not used.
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
    public boolean isReady() { return loader != null && loader.isAdReady(); }

    @Override
    public void destroy() {
        if (loader != null) {
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            // release the spent ad, then load the next one
            if (loaded != null) {
                loaded.destroy();
                loaded = null;
            }
            // Runs after the old ad is released, so the loaded field only ever refers to the
            // newest ad.
            loader.loadAd();
        }
    }
}
