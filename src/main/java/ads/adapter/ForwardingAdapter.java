/*
 * Adapts AdRouter's native listener slot to SplashAd. Each callback carries a network name string
 * and passes it straight to the adapter's listener, without copying any state onto the adapter. A
 * close also triggers reload. release and show forward to AdRouter's release and showSplashAd.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import ads.manager.AdRouter;
import adbase.SplashAd;
import callbacks.AdCallback;

/**
 * Adapter for AdRouter.
 */
public class ForwardingAdapter extends SplashAd {

    public ForwardingAdapter(Context context, String networkName) {
        super(context, networkName);
        registerListener();
    }

    private void registerListener() {
        AdRouter.getInstance().setNativeListener(new AdCallback() {
            @Override
            public void onAdShown(String networkName) {
                if (getListener() != null) {
                    // The network name from AdRouter is passed on unchanged, and this adapter
                    // keeps no copy.
                    getListener().onAdShown(networkName);
                }
            }

            @Override
            public void onAdClicked(String networkName) {
                if (getListener() != null) {
                    getListener().onAdClicked(networkName);
                }
            }

            @Override
            public void onAdRewarded(String networkName) {
                if (getListener() != null) {
                    getListener().onAdRewarded(networkName);
                }
            }

            @Override
            public void onAdLoaded(String networkName) {
                if (getListener() != null) {
                    getListener().onAdLoaded(networkName);
                }
            }

            @Override
            public void onAdClosed(String networkName) {
                if (getListener() != null) {
                    getListener().onAdClosed(networkName);
                }
                // reload runs after the listener has been told of the close.
                reload();
            }

            @Override
            public void onAdLoadFailed(String networkName) {
                if (getListener() != null) {
                    // AdRouter's onAdLoadFailed becomes the listener's onAdFailed.
                    getListener().onAdFailed(networkName);
                }
            }
        });
    }


    @Override
    public void release() {
        // Releases the AdRouter singleton, which DelegatedAdapter and EventAdapter also use.
        AdRouter.getInstance().release();
    }

    @Override
    public void show(Activity activity, int delay) {
        // The delay is passed to showSplashAd unchanged.
        AdRouter.getInstance().showSplashAd(activity, delay);
    }
}
