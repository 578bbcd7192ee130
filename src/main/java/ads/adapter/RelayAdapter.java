/*
 * Adapts BannerAdManager to SplashAd. Callbacks carry a network name that is passed unchanged to
 * the adapter listener. A hidden event becomes onAdClosed followed by reload, and a load failure
 * becomes onAdFailed. release and show forward to BannerAdManager.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import app.ads3.BannerAdManager;
import callback.AdEventListener;
import adbase.SplashAd;

/**
 * Adapter for BannerAdManager.
 */
public class RelayAdapter extends SplashAd {

    public RelayAdapter(Context context, String networkName) {
        super(context, networkName);
        registerListener();
    }

    private void registerListener() {
        BannerAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdDisplayed(String networkName) {
                if (getListener() != null) {
                    // The network name is passed on unchanged, and this adapter stores nothing.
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
            public void onAdLoaded(String networkName) {
                if (getListener() != null) {
                    getListener().onAdLoaded(networkName);
                }
            }

            @Override
            public void onAdHidden(String networkName) {
                if (getListener() != null) {
                    getListener().onAdClosed(networkName);
                }
                // reload runs after the close has been reported.
                reload();
            }

            @Override
            public void onAdLoadFailed(String networkName) {
                if (getListener() != null) {
                    getListener().onAdFailed(networkName);
                }
            }
        });
    }


    @Override
    public void release() {
        // Releases the BannerAdManager singleton.
        BannerAdManager.getInstance().release();
    }

    @Override
    public void show(Activity activity, int placement) {
        // The int argument is passed to BannerAdManager.show unchanged.
        BannerAdManager.getInstance().show(activity, placement);
    }
}
