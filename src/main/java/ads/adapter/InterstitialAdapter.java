/*
 * Adapts the AdRouter singleton to NativeAd. The constructor registers a callback with the router,
 * and the router's loaded, shown, clicked and closed events are forwarded to this adapter's
 * listener, with the adapter as the source. refresh and isReady delegate straight to the router,
 * so the adapter keeps no ad state of its own. Each forward checks for a listener first, so events
 * arriving before one is set are dropped.
 */
package ads.adapter;

import android.content.Context;
import adbase.NativeAd;
import ads.base.BannerAdBase;
import callbacks.InterstitialCallback;
import ads.manager.AdRouter;
import app.bootstrap.AppState;

public class InterstitialAdapter extends NativeAd {

    public InterstitialAdapter(final Context context, final String placementId) {
        super(context, placementId);
        registerListener();
    }

    private void registerListener() {
        AdRouter.getInstance().setInterstitialListener(new InterstitialCallback() {
            @Override
            public void onAdLoaded(BannerAdBase ad) {
                if (getListener() != null) {
                    getListener().onAdLoaded(InterstitialAdapter.this);
                }
            }

            @Override
            public void onAdShown(BannerAdBase ad) {
                // An impression is recorded only while AppState's launch flag is set, and it is
                // recorded before the listener hears of the show.
                if (AppState.isLaunchFlag()) {
                    recordImpression();
                }
                if (getListener() != null) {
                    getListener().onAdShown(InterstitialAdapter.this);
                }
            }

            @Override
            public void onAdClicked(BannerAdBase ad) {
                if (getListener() != null) {
                    getListener().onAdClicked(InterstitialAdapter.this);
                }
            }

            @Override
            public void onAdClosed(BannerAdBase ad) {
                if (getListener() != null) {
                    getListener().onAdClosed(InterstitialAdapter.this);
                }
            }
        });
    }

    @Override
    public void refresh() {
        AdRouter.getInstance().refreshAd();
    }

    @Override
    public boolean isReady() {
        // Readiness is whatever the router reports as loaded; this adapter caches nothing.
        return AdRouter.getInstance().isLoaded();
    }
}
