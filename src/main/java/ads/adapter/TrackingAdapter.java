/*
 * Serves interstitials from InterstitialAdQueue when it has pending ads, otherwise from AdFacade.
 * One listener is registered as AdFacade's full-screen listener and as the queue's show listener.
 * Load, fail and close from either source therefore update the network label from the AdObject
 * name and reach the adapter listener, passing this adapter. A close marks the adapter shown and
 * then sends a tracking event.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import ads.sdk.facade.AdFacade;
import analytics.AdjustTracker;
import app.ads4.InterstitialAdQueue;
import adbase.AdObject;
import ads.base.AdItemBase;
import codec.StringDecoder;
import adformat.TrackingAdapterListener;

/**
 * Adapter for AdFacade and InterstitialAdQueue.
 */
public class TrackingAdapter extends AdItemBase {

    TrackingAdapterListener listener = new TrackingAdapterListener() {

        @Override
        public void onAdLoaded(AdObject object) {
            setNetwork(object.getName());
            if (getListener() != null) {
                getListener().onAdLoaded(TrackingAdapter.this);
            }
        }

        @Override
        public void onAdFailed(AdObject object) {
            setNetwork(object.getName());
            if (getListener() != null) {
                getListener().onAdFailed(TrackingAdapter.this);
            }
        }

        @Override
        public void onAdClosed(AdObject object) {
            setNetwork(object.getName());
            // markShown runs before the close is reported.
            markShown();
            if (getListener() != null) {
                getListener().onAdClosed(TrackingAdapter.this);
            }
            // The tracking event is sent after the listener has been told, using an event name
            // from StringDecoder.
            String eventName = StringDecoder.decode(new byte[]{}, "");
            // Any exception from the tracker is printed and does not leave the close callback.
            try {
                AdjustTracker.trackEvent(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public TrackingAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        AdFacade.setFullScreenListener(listener);
        InterstitialAdQueue.getInstance().setShowListener(listener);
    }

    @Override
    public void show(Activity activity, String adUnit) {
        setPlacement(adUnit);
        // hasPendingAds picks the source on each call.
        if (InterstitialAdQueue.getInstance().hasPendingAds()) {
            InterstitialAdQueue.getInstance().showNextAd(activity, adUnit);
        } else {
            AdFacade.showFullScreen(activity, adUnit);
        }

    }

    @Override
    public double getPrice() {
        if (InterstitialAdQueue.getInstance().hasPendingAds()) {
            return InterstitialAdQueue.getInstance().getTopPrice();
        }
        // Only the queue reports a price. With an empty queue the adapter bids 0.0, even if
        // AdFacade is ready.
        return 0.0;
    }

    @Override
    public boolean isReady() {
        if (InterstitialAdQueue.getInstance().hasPendingAds()) {
            return InterstitialAdQueue.getInstance().hasReadyAd();
        } else {
            // The blocked flag is checked only on the AdFacade path. The queue path ignores it.
            return !isBlocked() && AdFacade.isFullScreenReady("");
        }
    }
}
