/*
 * Adapts AppOpenAdManager2 to BannerAdBase. Its listener forwards loaded, hidden and load-failed
 * events and drops the displayed, clicked and rewarded events. Show, readiness, price and the ad
 * unit id all come from AppOpenAdManager2. setTimes pushes the same counter into both
 * AppOpenAdManager2 and AppOpenAdManager.
 */
package ads.adapter;

import android.content.Context;
import app.ads3.AppOpenAdManager;
import app.ads3.AppOpenAdManager2;
import events.AdEventListener;
import ads.base.BannerAdBase;
import codec.StringDecoder;

/**
 * Adapter for AppOpenAdManager2.
 */
public class CallbackAdapter extends BannerAdBase {

    public CallbackAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));

        AppOpenAdManager2.getInstance().setListener(new AdEventListener() {
            // The displayed, click and reward events are dropped, so the adapter's listener never
            // gets onAdShown or onAdClicked from this source.
            @Override
            public void onDisplayed(String adUnit) {

            }

            @Override
            public void onClicked(String adUnit) {

            }

            @Override
            public void onRewarded(String adUnit) {

            }

            @Override
            public void onLoaded(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdLoaded(CallbackAdapter.this);
                }
            }

            @Override
            public void onHidden(String adUnit) {
                // Hiding counts as a finished show, so markShown runs before onAdClosed.
                markShown();
                if (getListener() != null) {
                    getListener().onAdClosed(CallbackAdapter.this);
                }
            }

            @Override
            public void onLoadFailed(String adUnit) {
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

    /**
     * Returns the manager's network name as the ad unit id, not the adUnit passed to the
     * constructor.
     */
    public String getAdUnitId() {
        return AppOpenAdManager2.getInstance().getNetworkName();
    }

    @Override
    public void setTimes(int counter) {
        // One counter feeds both managers: AppOpenAdManager2 takes it as its first-launch value
        // and AppOpenAdManager as its show-allowed value. For example, setTimes(3) passes 3 to
        // both.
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
