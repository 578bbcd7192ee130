/*
 * Connects AdRouter's status callbacks to a BannerAd. Each load, fail and close event first copies
 * the ad id and network from the AdObject onto this adapter, then tells the listener, passing this
 * adapter. A close also triggers reload. onBeforeShow records availability, while show and isReady
 * forward to AdRouter by ad unit.
 */
package ads.adapter;

import ads.manager.AdRouter;
import android.app.Activity;
import android.content.Context;
import ads.base.AdObject;
import adbase.BannerAd;
import callbacks.StatusCallback;

/**
 * Adapter for AdRouter.
 */
public class DelegatedAdapter extends BannerAd {

    public DelegatedAdapter(Context context, String networkName) {
        super(context, networkName);
        // Registering in the constructor lets AdRouter events reach this instance from creation
        // onward.
        registerListener();
    }

    private void registerListener() {
        AdRouter.getInstance().setStatusListener(new StatusCallback() {
            @Override
            public void onAdFailed(AdObject adObject) {
                // applyAdData runs before the listener is told, so the listener reads the id and
                // network of the ad that raised the event.
                applyAdData(adObject);
                if (getListener() != null) {
                    getListener().onAdFailed(DelegatedAdapter.this);
                }
            }

            @Override
            public void onAdLoaded(AdObject adObject) {
                applyAdData(adObject);
                if (getListener() != null) {
                    getListener().onAdLoaded(DelegatedAdapter.this);
                }
            }

            @Override
            public void onAdClosed(AdObject adObject) {
                applyAdData(adObject);
                if (getListener() != null) {
                    getListener().onAdClosed(DelegatedAdapter.this);
                }
                // reload runs after the listener has handled the close, so the next ad is
                // requested only then.
                reload();
            }

            @Override
            public void onBeforeShow(boolean available) {
                // Stores AdRouter's availability report in the inherited adAvailable field.
                // Nothing else in this class reads it.
                adAvailable = available;
            }
        });
    }

    private void applyAdData(AdObject adObject) {
        setAdId(adObject.getAdId());
        setNetwork(adObject.getNetwork());


    }


    @Override
    public boolean show(Activity activity, String adUnit) {
        setPlacement(adUnit);
        AdRouter.getInstance().openAd(activity, adUnit);
        // Returns true on every call. Readiness is reported through isReady instead.
        return true;
    }

    @Override
    public boolean isReady(String adUnit) {
        return AdRouter.getInstance().isAdReady(adUnit);
    }
}
