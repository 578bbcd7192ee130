/*
 * Serves rewarded ads from two sources: PreloadAdManager when its canShow is true, otherwise
 * AdFacade. The same SlotEventListener is registered with both. Clicks, impressions and closes
 * from either source therefore update the network label from the AdObject name and reach this
 * adapter's listener. show and isReady both use canShow to pick the source.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import ads.sdk.facade.AdFacade;
import app.ads4.PreloadAdManager;
import adbase.AdObject;
import ads.base.AdItemBase;
import codec.StringDecoder;
import events.SlotEventListener;

/**
 * Adapter for AdFacade and PreloadAdManager.
 */
public class FallbackAdapter extends AdItemBase {

    /**
     * This listener overrides only click, impression and close. No load or fail event reaches the
     * adapter listener from here.
     */
    SlotEventListener listener = new SlotEventListener() {

        @Override
        public void onClicked(AdObject item) {
            setNetwork(item.getName());
            if (getListener() != null) {
                getListener().onAdClicked(FallbackAdapter.this);
            }
        }

        @Override
        public void onImpression(AdObject item) {
            setNetwork(item.getName());
            if (getListener() != null) {
                getListener().onAdShown(FallbackAdapter.this);
            }
        }

        @Override
        public void onClosed(AdObject item) {
            setNetwork(item.getName());
            // markShown runs before the close is reported.
            markShown();
            if (getListener() != null) {
                getListener().onAdClosed(FallbackAdapter.this);
            }
        }
    };

    public FallbackAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        AdFacade.setRewardListener(listener);
        PreloadAdManager.getInstance().setListener(listener);
    }

    @Override
    public void show(Activity activity, String adUnit) {
        setPlacement(adUnit);
        // canShow picks the source each call. When it is false, the request goes to the AdFacade
        // rewarded path.
        if (PreloadAdManager.getInstance().canShow()) {
            PreloadAdManager.getInstance().showNext(activity, adUnit);
        } else {
            AdFacade.showReward(activity, adUnit);
        }
    }

    @Override
    public double getPrice() {
        if (PreloadAdManager.getInstance().canShow()) {
            return PreloadAdManager.getInstance().getBestPrice();
        }
        // Only PreloadAdManager reports a price. When only AdFacade can serve, the adapter bids
        // 0.0.
        return 0.0;
    }

    @Override
    public boolean isReady() {
        if (PreloadAdManager.getInstance().canShow()) {
            return PreloadAdManager.getInstance().hasReadyAd();
        } else {
            // This path checks neither the blocked flag nor the placement given to show.
            return AdFacade.isRewardReady("");
        }
    }
}
