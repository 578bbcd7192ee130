package ads.adapter;

import android.app.Activity;
import android.content.Context;
import app.ads3.InterstitialAdManager2;
import app.util.AppHelper;
import adevent.AdEventListener;
import codec.StringDecoder;
import adformat.BannerAd;

/**
 * Adapter for InterstitialAdManager2.
 */
public class GatedAdapter extends BannerAd {

    public GatedAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        setAdId(StringDecoder.decode(new byte[]{}, ""));
        registerListener();
        setStoredCount(AppHelper.getIntPref(context, getPrefKey(), 0));
    }

    private void registerListener() {
        InterstitialAdManager2.getInstance().setListener(new AdEventListener() {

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
            public void onAdLoaded(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdLoaded(GatedAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdClosed(GatedAdapter.this);
                }
                reload();
            }

            @Override
            public void onAdFailed(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdFailed(GatedAdapter.this);
                }
            }
        });
    }




    @Override
    public boolean show(Activity activity, String adUnit) {
        setPlacement(adUnit);

        adAvailable = false;
        if (InterstitialAdManager2.getInstance().isReady(adUnit)) {
            InterstitialAdManager2.getInstance().showAd(activity, adUnit);
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady(String adUnit) {
        return InterstitialAdManager2.getInstance().isReady(adUnit);
    }
}
