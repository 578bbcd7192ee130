/*
 * Presents the bidding units held by the AdManager singleton as one rewarded item. Revenue,
 * readiness and show are all delegated to AdManager. The listener set in the constructor
 * re-reports AdManager's impression, click and close events as this item's shown, clicked and
 * closed events.
 */
package mediation;

import android.app.Activity;
import android.content.Context;

import ads.base.AdObject;
import app.ads.event.AdapterEventListener;
import app.ads4.AdManager;
import base.AdAdapterBase;

/** The bidding units (app.ads4.AdManager) as one ad of app.ads4.RewardAdManager: its shows are this ad's. */
public class RewardAdapter extends AdObject {

    public RewardAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        AdManager.getInstance().setListener(new AdapterEventListener() {
            @Override
            public void onAdImpression(AdAdapterBase adapter) {
                // Events are dropped while the item's own listener is null.
                if (getListener() != null) {
                    getListener().onAdShown(RewardAdapter.this);
                }
            }

            @Override
            public void onAdClicked(AdAdapterBase adapter) {
                if (getListener() != null) {
                    getListener().onAdClicked(RewardAdapter.this);
                }
            }

            @Override
            public void onAdClosed(AdAdapterBase adapter) {
                if (getListener() != null) {
                    getListener().onAdClosed(RewardAdapter.this);
                }
            }
        });
    }

    @Override
    public double getRevenue() {
        // The item's revenue is AdManager's best score among its units.
        return AdManager.getInstance().getBestScore();
    }

    @Override
    public boolean isReady() {
        return AdManager.getInstance().hasReadyUnit();
    }

    @Override
    public void showAd(Activity activity, String placement) {
        // AdManager picks the unit to show; the item never chooses one itself.
        AdManager.getInstance().showNext(activity, placement);
    }
}
