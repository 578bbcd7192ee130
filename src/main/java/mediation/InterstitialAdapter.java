/*
 * Presents every bidding task held by the TaskManager singleton as one interstitial item. Price,
 * readiness and show are all delegated to TaskManager. The listener set in the constructor
 * re-reports TaskManager's impression, click and close events as this item's shown, clicked and
 * closed events.
 */
package mediation;

import android.app.Activity;
import android.content.Context;

import ads.base.AdItemBase;
import app.ads.event.AdapterEventListener;
import app.ads4.TaskManager;
import base.AdAdapterBase;

/** The bidding tasks (app.ads4.TaskManager) as one ad of app.ads4.InterstitialAdManager: its shows are this ad's. */
public class InterstitialAdapter extends AdItemBase {

    public InterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        TaskManager.getInstance().setListener(new AdapterEventListener() {
            @Override
            public void onAdImpression(AdAdapterBase adapter) {
                // The item's listener may not be set yet; events that arrive while it is null are
                // dropped, not queued.
                if (getListener() != null) {
                    getListener().onAdShown(InterstitialAdapter.this);
                }
            }

            @Override
            public void onAdClicked(AdAdapterBase adapter) {
                if (getListener() != null) {
                    getListener().onAdClicked(InterstitialAdapter.this);
                }
            }

            @Override
            public void onAdClosed(AdAdapterBase adapter) {
                if (getListener() != null) {
                    getListener().onAdClosed(InterstitialAdapter.this);
                }
            }
        });
    }

    @Override
    public double getPrice() {
        // The item's price is TaskManager's highest score, so the item bids with the value of its
        // best task.
        return TaskManager.getInstance().getMaxScore();
    }

    @Override
    public boolean isReady() {
        return TaskManager.getInstance().isReady();
    }

    @Override
    public void show(Activity activity, String placement) {
        // Which task runs is decided inside TaskManager; this item only asks for the next one.
        TaskManager.getInstance().runNextTask(activity, placement);
    }
}
