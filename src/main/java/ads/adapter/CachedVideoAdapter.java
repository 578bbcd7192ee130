package ads.adapter;

import android.content.Context;
import app.ads4.RewardedAdQueue;
import adbase.BannerAdBase;
import codec.StringDecoder;
import adformat.BannerAdListener;

/**
 * Adapter for RewardedAdQueue.
 */
public class CachedVideoAdapter extends BannerAdBase {

    private BannerAdListener listener = new BannerAdListener() {
        @Override
        public void onAdLoaded(BannerAdBase item) {
            if (getListener() != null) {
                getListener().onAdLoaded(CachedVideoAdapter.this);
            }
        }

        @Override
        public void onAdClosed(BannerAdBase item) {
            markShown();
            if (getListener() != null) {
                getListener().onAdClosed(CachedVideoAdapter.this);
            }
        }

        @Override
        public void onAdShown(BannerAdBase item) {
            if (getListener() != null) {
                getListener().onAdShown(CachedVideoAdapter.this);
            }
        }

        @Override
        public void onAdFailed(BannerAdBase item) {
            if (getListener() != null) {
                getListener().onAdFailed(CachedVideoAdapter.this);
            }
        }
    };

    public CachedVideoAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        RewardedAdQueue.getInstance().setListener(listener);
    }

    @Override
    public double getPrice() {
        if (RewardedAdQueue.getInstance().hasPendingAds()) {
            return RewardedAdQueue.getInstance().getTopPrice();
        }
        return super.getPrice();
    }

    @Override
    public void show() {
        if (RewardedAdQueue.getInstance().hasPendingAds()) {
            RewardedAdQueue.getInstance().showNextAd();
        }
    }

    @Override
    public boolean isReady() {
        return RewardedAdQueue.getInstance().hasPendingAds() && RewardedAdQueue.getInstance().hasReadyAd() && !isBlocked();
    }
}
