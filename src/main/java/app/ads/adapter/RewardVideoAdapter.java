/*
 * Wraps a rewarded-video loader so it fits the shared adapter base. The constructor builds the
 * loader and attaches one listener, and that listener turns each SDK event into a call on the base
 * class's load or show listener. A successful load keeps the ad's bid and copies its price into
 * the base; notifyWin and notifyLoss later report the auction outcome through that bid. Closing
 * the ad resets the price to zero and calls destroy, which here starts loading the next ad, so the
 * adapter refills itself after every show.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.Context;

import ads.RewardVideoManager;
import ads.listener.AdEventListener;
import base.AdAdapterBase;
import codec.StringDecoder;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

public class RewardVideoAdapter extends AdAdapterBase {

    private final RewardVideoManager loader;
    /**
     * Set on each successful load and null until then, so notifyWin and notifyLoss do nothing
     * before the first load or when the loaded ad carries no bid.
     */
    private AdBid bid;

    public RewardVideoAdapter(Context context, String unitId, String appId, String slotId) {
        super(context, unitId, slotId);
        setPlatformName(StringDecoder.decode(new byte[]{}, ""));
        this.loader = new RewardVideoManager(appId, slotId, true);
        // Must run after loader is assigned, because bindListener returns early when loader is
        // null.
        bindListener();
    }

    private void bindListener() {
        if (loader == null) return;
        loader.setLoadListener(new AdEventListener<RewardVideoAd>() {
            @Override
            public void onAdLoaded(RewardVideoAd ad) {
                bid = ad.getBid();
                // The price is only updated when a bid exists; otherwise the base keeps whatever
                // price it held before.
                if (bid != null) setPrice(bid.getPrice());
                if (getLoadListener() != null) getLoadListener().onAdLoaded(RewardVideoAdapter.this);
            }
            @Override public void onError(AdError error) {
                if (getLoadListener() != null) getLoadListener().onAdLoadFailed(RewardVideoAdapter.this, error.getCode(), error.getMessage());
            }
            @Override public void onAdImpression() {
                recordImpression();
                if (getShowListener() != null) getShowListener().onAdImpression(RewardVideoAdapter.this);
            }
            @Override public void onAdClicked() {
                if (getShowListener() != null) getShowListener().onAdClicked(RewardVideoAdapter.this);
            }
            @Override public void onAdRewarded() {
                if (getShowListener() != null) getShowListener().onAdRewarded(RewardVideoAdapter.this);
            }
            @Override public void onAdClosed() {
                if (getShowListener() != null) getShowListener().onAdClosed(RewardVideoAdapter.this);
                // Cleared before destroy so the closed ad's price is not reported while the next
                // ad loads.
                setPrice(0);
                destroy();
            }
            @Override public void onAdError(AdError adError) {}
        });
    }

    @Override
    public void show(Activity activity, String placementOverride) {
        if (loader != null) {
            // The activity and placementOverride arguments are not passed on; the loader shows
            // whatever ad it currently holds.
            loader.showAd();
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
            // Starts a new load instead of releasing the loader, so the load listener fires again
            // once the next ad arrives.
            loader.loadAd();
        }
    }
}
