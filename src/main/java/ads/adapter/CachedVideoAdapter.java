/*
 * Bridges RewardedAdQueue to BannerAdBase. The listener field turns queue callbacks into this
 * adapter's callbacks. Price, show and readiness each check hasPendingAds first. A skip is
 * reported upward as a failure, and a close marks the adapter shown.
 */
package ads.adapter;

import android.content.Context;
import app.ads4.RewardedAdQueue;
import ads.base.BannerAdBase;
import codec.StringDecoder;
import listeners.AdEventListener;

/**
 * Adapter for RewardedAdQueue.
 */
public class CachedVideoAdapter extends BannerAdBase {

    /**
     * The field initializer runs before the constructor body, so the listener is already built
     * when it is registered with the queue.
     */
    private AdEventListener listener = new AdEventListener() {
        @Override
        public void onClicked(Object item) {
            if (getListener() != null) {
                getListener().onAdClicked(CachedVideoAdapter.this);
            }
        }

        @Override
        public void onClosed(Object item) {
            markShown();
            if (getListener() != null) {
                getListener().onAdClosed(CachedVideoAdapter.this);
            }
        }

        @Override
        public void onImpression(Object item) {
            if (getListener() != null) {
                getListener().onAdShown(CachedVideoAdapter.this);
            }
        }

        @Override
        public void onSkipped(Object item) {
            // A skipped ad surfaces as onAdFailed, because the adapter listener has no separate
            // skip callback.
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
        // With nothing pending, the price falls back to the base class value instead of the
        // queue's top price.
        if (RewardedAdQueue.getInstance().hasPendingAds()) {
            return RewardedAdQueue.getInstance().getTopPrice();
        }
        return super.getPrice();
    }

    @Override
    public void show() {
        // With an empty queue, show does nothing and raises no callback.
        if (RewardedAdQueue.getInstance().hasPendingAds()) {
            RewardedAdQueue.getInstance().showNextAd();
        }
    }

    @Override
    public boolean isReady() {
        // All three conditions must hold, and the blocked flag is checked last.
        return RewardedAdQueue.getInstance().hasPendingAds() && RewardedAdQueue.getInstance().hasReadyAd() && !isBlocked();
    }
}
