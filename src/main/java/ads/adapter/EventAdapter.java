/*
 * Connects AdRouter's reward callbacks to InterstitialAd2. Load, fail, show and close each run
 * applyAdData first, then tell the listener, passing this adapter. A close also triggers reload.
 * applyAdData copies the id and network, and when a listener is set it also passes the object to
 * applyResult.
 */
package ads.adapter;

import ads.manager.AdRouter;
import android.app.Activity;
import android.content.Context;
import ads.base.AdItemBase;
import adbase.InterstitialAd2;
import callbacks.RewardCallback;

/**
 * Adapter for AdRouter.
 */
public class EventAdapter extends InterstitialAd2 {

    public EventAdapter(Context context, String networkName) {
        super(context, networkName);
        registerListener();
    }

    private void registerListener() {
        // The listener goes into AdRouter's reward slot, separate from the status and native slots
        // that the other AdRouter adapters use.
        AdRouter.getInstance().setRewardListener(new RewardCallback() {

            @Override
            public void onAdLoaded(AdItemBase adObject) {
                applyAdData(adObject);
                if(getListener()!=null){
                    getListener().onAdLoaded(EventAdapter.this);
                }
            }

            @Override
            public void onAdFailed(AdItemBase adObject) {
                applyAdData(adObject);
                if(getListener()!=null){
                    getListener().onAdFailed(EventAdapter.this);
                }
            }

            @Override
            public void onAdShown(AdItemBase adObject) {
                applyAdData(adObject);
                if(getListener()!=null){
                    getListener().onAdShown(EventAdapter.this);
                }
            }

            @Override
            public void onAdClosed(AdItemBase adObject) {
                applyAdData(adObject);
                if(getListener()!=null){
                    getListener().onAdClosed(EventAdapter.this);
                }
                // reload runs after the close has been reported.
                reload();
            }
        });
    }

    private void applyAdData(AdItemBase adObject){
        setAdId(adObject.getAdId());
        setNetwork(adObject.getNetwork());

        // Without a listener, the ad id and network are still copied, but applyResult is skipped.
        if(getListener()!=null){
            applyResult(adObject);
        }
    }

    @Override
    public boolean show(Activity activity, String adUnit) {
        setPlacement(adUnit);
        AdRouter.getInstance().displayAdIn(activity, adUnit);
        // Returns true on every call, whether or not AdRouter had an ad to display.
        return true;
    }

    @Override
    public boolean isReady(String adUnit) {
        // Readiness comes from AdRouter.isAdAvailable for the given ad unit.
        return AdRouter.getInstance().isAdAvailable(adUnit);
    }
}
