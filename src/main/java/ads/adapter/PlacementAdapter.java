/*
 * Adapts AppOpenAdManager to NativeAd. The constructor sets the labels, registers the listener,
 * then restores a stored count. Loaded, hidden and load-failed events are forwarded, and hidden
 * also reloads. A close does not call markShown. CallbackAdapter.setTimes also changes this same
 * manager's show-allowed value.
 */
package ads.adapter;

import android.content.Context;
import app.ads3.AppOpenAdManager;
import app.util.AppHelper;
import callback.AdEventListener;
import codec.StringDecoder;
import adbase.NativeAd;

/**
 * Adapter for AppOpenAdManager.
 */
public class PlacementAdapter extends NativeAd {

    public PlacementAdapter(Context context, String networkName) {
        super(context, networkName);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        setAdId(StringDecoder.decode(new byte[]{}, ""));
        registerListener();
        // The count comes from the int preference under getPrefKey(). If the preference is
        // missing, it is 0.
        setStoredCount(AppHelper.getIntPref(context, getPrefKey(), 0));
    }

    private void registerListener() {
        AppOpenAdManager.getInstance().setListener(new AdEventListener() {
            // The displayed and clicked events are dropped.
            @Override
            public void onAdDisplayed(String s) {

            }

            @Override
            public void onAdClicked(String s) {

            }


            @Override
            public void onAdLoaded(String networkName) {
                if (getListener() != null) {
                    getListener().onAdLoaded(PlacementAdapter.this);
                }
            }

            @Override
            public void onAdHidden(String networkName) {
                if (getListener() != null) {
                    getListener().onAdClosed(PlacementAdapter.this);
                }
                // reload runs after the close has been reported.
                reload();
            }

            @Override
            public void onAdLoadFailed(String networkName) {
                if (getListener() != null) {
                    getListener().onAdFailed(PlacementAdapter.this);
                }
            }
        });
    }

    @Override
    public void show() {
        AppOpenAdManager.getInstance().showAd();
    }

    @Override
    public boolean isReady() {
        // Readiness comes only from AppOpenAdManager.
        return AppOpenAdManager.getInstance().isAdReady();
    }

}
