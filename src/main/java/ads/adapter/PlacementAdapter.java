package ads.adapter;

import android.content.Context;
import app.ads3.AppOpenAdManager;
import app.util.AppHelper;
import adevent.AdEventListener;
import codec.StringDecoder;
import adformat.SplashAd2;

/**
 * Adapter for AppOpenAdManager.
 */
public class PlacementAdapter extends SplashAd2 {

    public PlacementAdapter(Context context, String networkName) {
        super(context, networkName);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        setAdId(StringDecoder.decode(new byte[]{}, ""));
        registerListener();
        setStoredCount(AppHelper.getIntPref(context, getPrefKey(), 0));
    }

    private void registerListener() {
        AppOpenAdManager.getInstance().setListener2(new AdEventListener() {
            @Override
            public void onAdShown(String s) {

            }

            @Override
            public void onAdClicked(String s) {

            }

            @Override
            public void onAdRewarded(String s) {

            }

            @Override
            public void onAdLoaded(String networkName) {
                if (getListener() != null) {
                    getListener().onAdLoaded(PlacementAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String networkName) {
                if (getListener() != null) {
                    getListener().onAdClosed(PlacementAdapter.this);
                }
                reload();
            }

            @Override
            public void onAdFailed(String networkName) {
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
        return AppOpenAdManager.getInstance().isAdReady();
    }

}
