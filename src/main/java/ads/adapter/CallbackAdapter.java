package ads.adapter;

import android.content.Context;
import app.ads3.AppOpenAdManager;
import app.ads3.AppOpenAdManager2;
import adevent.AdEventListener;
import adbase.BannerAdBase;
import codec.StringDecoder;

/**
 * Adapter for AppOpenAdManager2.
 */
public class CallbackAdapter extends BannerAdBase {

    public CallbackAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));

        AppOpenAdManager2.getInstance().setListener3(new AdEventListener() {
            @Override
            public void onAdShown(String adUnit) {

            }

            @Override
            public void onAdClicked(String adUnit) {

            }

            @Override
            public void onAdRewarded(String adUnit) {

            }

            @Override
            public void onAdLoaded(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdLoaded(CallbackAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String adUnit) {
                markShown();
                if (getListener() != null) {
                    getListener().onAdClosed(CallbackAdapter.this);
                }
            }

            @Override
            public void onAdFailed(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdFailed(CallbackAdapter.this);
                }
            }
        });
    }


    @Override
    public void show() {
        AppOpenAdManager2.getInstance().showAd();
    }

    public String getAdUnitId() {
        return AppOpenAdManager2.getInstance().getNetworkName();
    }

    @Override
    public void setLaunchCount(int counter) {
        AppOpenAdManager2.getInstance().setFirstLaunch(counter);
        AppOpenAdManager.getInstance().setShowAllowed(counter);
    }

    @Override
    public boolean isReady() {
        return AppOpenAdManager2.getInstance().isAdReady();
    }

    @Override
    public double getPrice() {
        return AppOpenAdManager2.getInstance().getRevenue();
    }
}
