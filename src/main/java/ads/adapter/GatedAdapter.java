/*
 * Adapts InterstitialAdManager2 to BannerAd, by ad unit. The constructor sets the network and ad
 * id labels, registers the listener, then restores a stored count. Loaded, hidden and load-failed
 * events are forwarded, and hidden also reloads. show checks readiness before showing and returns
 * whether it showed.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import app.ads3.InterstitialAdManager2;
import app.util.AppHelper;
import events.AdEventListener;
import codec.StringDecoder;
import adbase.BannerAd;

/**
 * Adapter for InterstitialAdManager2.
 */
public class GatedAdapter extends BannerAd {

    public GatedAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        setAdId(StringDecoder.decode(new byte[]{}, ""));
        registerListener();
        // The count is read from the int preference under getPrefKey() after the listener is
        // registered. If the preference is missing, the count is 0.
        setStoredCount(AppHelper.getIntPref(context, getPrefKey(), 0));
    }

    private void registerListener() {
        InterstitialAdManager2.getInstance().setListener(new AdEventListener() {

            // The displayed, clicked and rewarded events are dropped.
            @Override
            public void onDisplayed(String s) {

            }

            @Override
            public void onClicked(String s) {

            }

            @Override
            public void onRewarded(String s) {

            }

            @Override
            public void onLoaded(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdLoaded(GatedAdapter.this);
                }
            }

            @Override
            public void onHidden(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdClosed(GatedAdapter.this);
                }
                // reload runs after the close has been reported.
                reload();
            }

            @Override
            public void onLoadFailed(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdFailed(GatedAdapter.this);
                }
            }
        });
    }




    @Override
    public boolean show(Activity activity, String adUnit) {
        setPlacement(adUnit);

        // adAvailable is cleared on every show attempt, even one that returns false.
        adAvailable = false;
        // For example, if the unit is not ready, showAd is not called and show returns false.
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
