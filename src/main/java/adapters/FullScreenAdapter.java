/*
 * Wraps the app.ads4.InterstitialAdQueue singleton as one queued interstitial. Readiness, revenue
 * and showing all go to the queue. The queue's impression, click and close events reach this
 * adapter's listener with the adapter named in place of the slot that fired.
 */
package adapters;

import android.app.Activity;
import android.content.Context;

import ads.base.AdObject;
import app.ads4.InterstitialAdQueue;
import events.SlotEventListener;

/** The queued slots (app.ads4.InterstitialAdQueue) as one ad of app.ads4.RewardAdManager: its shows are this ad's. */
public class FullScreenAdapter extends AdObject {

    public FullScreenAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        // The listener is looked up on each event, so one attached after construction still hears
        // events; events that arrive while none is set are dropped.
        InterstitialAdQueue.getInstance().setShowListener(new SlotEventListener() {
            @Override
            public void onImpression(adbase.AdObject ad) {
                if (getListener() != null) {
                    getListener().onAdShown(FullScreenAdapter.this);
                }
            }

            @Override
            public void onClicked(adbase.AdObject ad) {
                if (getListener() != null) {
                    getListener().onAdClicked(FullScreenAdapter.this);
                }
            }

            @Override
            public void onClosed(adbase.AdObject ad) {
                if (getListener() != null) {
                    getListener().onAdClosed(FullScreenAdapter.this);
                }
            }
        });
    }

    @Override
    public double getRevenue() {
        // Revenue follows the queue's top price, so it changes as the queue's slots load and show.
        return InterstitialAdQueue.getInstance().getTopPrice();
    }

    @Override
    public boolean isReady() {
        return InterstitialAdQueue.getInstance().hasReadyAd();
    }

    @Override
    public void showAd(Activity activity, String placement) {
        InterstitialAdQueue.getInstance().showNextAd(activity, placement);
    }
}
