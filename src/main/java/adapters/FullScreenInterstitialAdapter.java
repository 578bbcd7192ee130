/*
 * Presents the app.ads4.PreloadAdManager singleton as one full-screen ad. Price, readiness and
 * showing go to the manager. Its impression, click and close events reach this adapter's listener
 * naming the adapter instead of the slot.
 */
package adapters;

import android.app.Activity;
import android.content.Context;

import adbase.AdObject;
import ads.base.AdItemBase;
import app.ads4.PreloadAdManager;
import events.SlotEventListener;

/** The preloaded slots (app.ads4.PreloadAdManager) as one ad of app.ads4.InterstitialAdManager: its shows are this ad's. */
public class FullScreenInterstitialAdapter extends AdItemBase {

    public FullScreenInterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        // The listener is read on every event, so one attached after construction is used; events
        // that arrive while none is set are dropped.
        PreloadAdManager.getInstance().setListener(new SlotEventListener() {
            @Override
            public void onImpression(AdObject ad) {
                if (getListener() != null) {
                    getListener().onAdShown(FullScreenInterstitialAdapter.this);
                }
            }

            @Override
            public void onClicked(AdObject ad) {
                if (getListener() != null) {
                    getListener().onAdClicked(FullScreenInterstitialAdapter.this);
                }
            }

            @Override
            public void onClosed(AdObject ad) {
                if (getListener() != null) {
                    getListener().onAdClosed(FullScreenInterstitialAdapter.this);
                }
            }
        });
    }

    @Override
    public double getPrice() {
        // Overriding getPrice also changes getRevenue, which the base class derives from it.
        return PreloadAdManager.getInstance().getBestPrice();
    }

    @Override
    public boolean isReady() {
        // Short-circuit: when canShow is false, hasReadyAd is not asked at all.
        return PreloadAdManager.getInstance().canShow() && PreloadAdManager.getInstance().hasReadyAd();
    }

    @Override
    public void show(Activity activity, String placement) {
        PreloadAdManager.getInstance().showNext(activity, placement);
    }
}
