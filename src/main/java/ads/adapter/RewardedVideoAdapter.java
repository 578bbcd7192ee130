/*
 * Exposes InterstitialAdManager through the AdObject API. The constructor sets a decoded unit id
 * and subscribes to the manager, relaying loaded, displayed and hidden events to the outer
 * listener. Load failures and clicks are dropped. Showing and revenue go straight to the manager.
 * Readiness also depends on this adapter's own shown flag, and closing calls resetState before the
 * listener is told.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import ads.base.AdObject;
import callback.AdEventListener;
import app.ads3.InterstitialAdManager;
import codec.StringDecoder;

public class RewardedVideoAdapter extends AdObject {

    public RewardedVideoAdapter(final Context context, final String placementId) {
        super(context, placementId);

        String unitId = StringDecoder.decode(new byte[]{

        }, "");
        setAdUnitId(unitId);

        InterstitialAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String adUnitId) {
                if (getListener() != null) {
                    getListener().onAdLoaded(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId) {
            }

            @Override
            public void onAdDisplayed(String adUnitId) {
                if (getListener() != null) {
                    getListener().onAdShown(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdClicked(String adUnitId) {
            }

            @Override
            public void onAdHidden(String adUnitId) {
                // The reset runs before the listener is told of the close, so a listener that
                // calls isReady sees the post-reset state.
                resetState();
                if (getListener() != null) {
                    getListener().onAdClosed(RewardedVideoAdapter.this);
                }
            }

        });
    }

    @Override
    public double getRevenue() {
        return InterstitialAdManager.getInstance().getRevenue();
    }

    @Override
    public void showAd(Activity activity, String placementId) {
        setPlacementId(placementId);
        InterstitialAdManager.getInstance().show(activity, placementId);
    }

    @Override
    public boolean isReady() {
        // Both must hold: this adapter is not marked shown, and the manager reports an ad ready.
        // The manager is queried without the caller's placement.
        return !isShown() && InterstitialAdManager.getInstance().isReady("");
    }

    /**
     * This getter returns the manager's network name, not the unit id set in the constructor.
     */
    public String getAdUnitId() {
        return InterstitialAdManager.getInstance().getNetworkName();
    }
}
