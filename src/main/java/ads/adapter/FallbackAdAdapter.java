/*
 * Presents two ad managers as one InterstitialAd2: show() prefers RewardedAdManager and falls back
 * to InterstitialAdManager2 when the rewarded one is not ready for the placement. The constructor
 * sets a decoded unit id and display name, hooks the rewarded manager's callbacks, and reads a
 * priority saved for the placement. Only rewarded-manager events are relayed to the outer
 * listener, because only that manager gets a listener here. A hidden rewarded ad triggers reload
 * so that a later show can use it.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import adbase.InterstitialAd2;
import events.AdEventListener;
import app.ads3.InterstitialAdManager2;
import app.ads3.RewardedAdManager;
import codec.StringDecoder;
import app.util.AppHelper;

public class FallbackAdAdapter extends InterstitialAd2 {

    public FallbackAdAdapter(final Context context, final String placementId) {
        super(context, placementId);

        String unitId = StringDecoder.decode(new byte[]{
        }, "");
        setAdUnitId(unitId);
        String displayName = StringDecoder.decode(new byte[]{
        }, "");
        setDisplayName(displayName);

        registerListeners();
        // If no priority was saved for this placement, the default of 0 is used.
        int priority = AppHelper.getIntPref(context, getPlacement(), 0);
        setPriority(priority);
    }

    private void registerListeners() {
        RewardedAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onLoaded(String adUnitId) {
                if (getListener() != null) {
                    getListener().onAdLoaded(FallbackAdAdapter.this);
                }
            }

            // Load failures and clicks are ignored, so the outer listener hears only of loaded,
            // shown, closed and rewarded events.
            @Override
            public void onLoadFailed(String adUnitId) {

            }

            @Override
            public void onDisplayed(String adUnitId) {
                if (getListener() != null) {
                    getListener().onAdShown(FallbackAdAdapter.this);
                }
            }

            @Override
            public void onClicked(String adUnitId) {

            }

            @Override
            public void onHidden(String adUnitId) {
                if (getListener() != null) {
                    getListener().onAdClosed(FallbackAdAdapter.this);
                }
                // After the close is reported, reload asks for a new ad so isReady can turn true
                // again.
                reload();
            }

            @Override
            public void onRewarded(String adUnitId) {
                if (getListener() != null) {
                    // The reward callback is forwarded as an impression, not as a separate reward
                    // event.
                    getListener().onAdImpression(FallbackAdAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean show(Activity activity, String placementId) {
        setPlacementId(placementId);
        boolean adDisplayed = false;
        if (RewardedAdManager.getInstance().isReady(placementId)) {
            RewardedAdManager.getInstance().showAd(activity, placementId);
            adDisplayed = true;
        } else {
            if (getListener() != null) {
                getListener().onAdDisplayed(this, true);
            }
            if (InterstitialAdManager2.getInstance().isReady(placementId)) {
                InterstitialAdManager2.getInstance().showAd(activity, placementId);
                adDisplayed = true;
            }
        }
        return adDisplayed;
    }

    @Override
    public boolean isReady(String placementId) {
        // True if either manager can serve the placement, matching the two paths in show.
        return RewardedAdManager.getInstance().isReady(placementId) ||
                InterstitialAdManager2.getInstance().isReady(placementId);
    }
}
