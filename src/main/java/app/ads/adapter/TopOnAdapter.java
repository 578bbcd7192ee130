/*
 * Adapts a rewarded-video manager keyed by a placement id to the shared adapter base by relaying
 * its callback events to the base's load and show listeners. The price is taken from the loaded
 * ad's eCPM and reset to zero when the ad closes. onAdImpression only notifies the show listener
 * and does not call recordImpression. destroy is empty, so nothing here requests another ad after
 * a show.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.Context;

import app.sdk.anythink.RewardVideoAdManager;
import base.AdAdapterBase;
import callback.RewardedAdCallback;
import codec.StringDecoder;

import com.anythink.core.api.ATAdInfo;

import sg.bigo.ads.api.AdError;

public class TopOnAdapter extends AdAdapterBase {

    private final RewardVideoAdManager loader;

    public TopOnAdapter(Context context, String unitId, String placementId) {
        super(context, unitId, placementId);
        setPlatformName(StringDecoder.decode(new byte[]{}, ""));
        // The same placement id keys both the base and the manager.
        this.loader = new RewardVideoAdManager(placementId, true);
        bindListener();
    }

    private void bindListener() {
        if (loader == null) return;
        loader.setCallback(new RewardedAdCallback() {


            @Override
            public void onAdClosed() {
                if (getShowListener() != null) getShowListener().onAdClosed(TopOnAdapter.this);
                setPrice(0.0);
            }

            @Override
            public void onAdClicked() {
                if (getShowListener() != null) getShowListener().onAdClicked(TopOnAdapter.this);
            }

            @Override
            public void onAdImpression() {
                if (getShowListener() != null) getShowListener().onAdImpression(TopOnAdapter.this);
            }

            @Override
            public void onAdRewarded() {
                if (getShowListener() != null) getShowListener().onAdRewarded(TopOnAdapter.this);
            }

            @Override
            public void onError(AdError error) {
                // Only onError reaches the load listener; errors delivered to onAdError go to no
                // listener.
                if (getLoadListener() != null) getLoadListener().onAdLoadFailed(TopOnAdapter.this, error.getCode(), error.getMessage());
            }

            @Override
            public void onAdError(AdError error) {

            }

            @Override
            public void onAdLoaded(ATAdInfo adInfo) {
                if(adInfo != null) {
                    // A null adInfo leaves the previous price in place but still reports a
                    // successful load.
                    setPrice(adInfo.getEcpm());
                }
                if (getLoadListener() != null) getLoadListener().onAdLoaded(TopOnAdapter.this);
            }
        });
    }

    @Override
    public void show(Activity activity, String placementOverride) {
        if (loader != null) {
            // The activity is handed to the manager; placementOverride is not used.
            loader.show(activity);
        }
    }

    @Override
    public boolean isReady() { return loader != null && loader.isReady(); }

    @Override
    public void destroy() {

    }
}
