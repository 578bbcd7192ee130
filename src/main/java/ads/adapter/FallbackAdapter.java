package ads.adapter;

import android.app.Activity;
import android.content.Context;
import ads.sdk.facade.AdFacade;
import app.ads4.PreloadAdManager;
import adbase.AdItemBase;
import codec.StringDecoder;
import adformat.AdEventListener2;

/**
 * Adapter for AdFacade and PreloadAdManager.
 */
public class FallbackAdapter extends AdItemBase {

    AdEventListener2 listener = new AdEventListener2() {

        @Override
        public void onAdLoaded(AdItemBase item) {
            setNetwork(item.getNetwork());
            if (getListener() != null) {
                getListener().onAdLoaded(item);
            }
        }

        @Override
        public void onAdFailed(AdItemBase item) {
            setNetwork(item.getNetwork());
            if (getListener() != null) {
                getListener().onAdFailed(item);
            }
        }

        @Override
        public void onAdShown(AdItemBase item) {
            setNetwork(item.getNetwork());
            if (getListener() != null) {
                getListener().onAdShown(item);
            }
        }

        @Override
        public void onAdClosed(AdItemBase item) {
            setNetwork(item.getNetwork());
            markShown();
            if (getListener() != null) {
                getListener().onAdClosed(item);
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
        return 0.0;
    }

    @Override
    public boolean isReady() {
        if (PreloadAdManager.getInstance().canShow()) {
            return PreloadAdManager.getInstance().hasReadyAd();
        } else {
            return AdFacade.isRewardReady("");
        }
    }
}
