package ads.base;

import android.content.Context;

import ads.listener.RewardedAdListener;

/** One network's full-screen ad in ads.manager.AdQueueManager's third queue (shown without a placement). */
public abstract class BannerAdBase extends QueuedAd<RewardedAdListener> {

    public BannerAdBase(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public String getAdName() {
        return getAdUnitId();
    }

    /** The launch count from which this ad may show. */
    public void setTimes(int times) {
    }

    public double getRevenue() {
        return getPrice();
    }

    public double getPrice() {
        return 0;
    }

    public abstract void show();
}
