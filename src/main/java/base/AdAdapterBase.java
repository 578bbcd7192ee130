package base;

import android.app.Activity;
import android.content.Context;

import app.ads.event.AdapterEventListener;

/**
 * One network's ad in a bidding queue (app.ads4.TaskManager, app.ads4.AdManager): its price, its
 * load and show listeners, and its key in the queue. Subclasses load, show and reload the ad.
 */
public abstract class AdAdapterBase {
    protected final Context context;
    private final String unitId;
    private final String adId;
    private String platformName;
    private double price;
    private int impressions;
    private AdapterLoadListener<AdAdapterBase> loadListener;
    private AdapterEventListener showListener;

    public AdAdapterBase(Context context, String unitId, String adId) {
        this.context = context;
        this.unitId = unitId;
        this.adId = adId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getAdType() {
        return platformName;
    }

    /** One entry per adapter in a queue: the unit id alone may be shared (hidden ids read ""). */
    public String getKey() {
        return unitId + "#" + System.identityHashCode(this);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getScore() {
        return price;
    }

    public void recordImpression() {
        impressions++;
    }

    public void setLoadListener(AdapterLoadListener<AdAdapterBase> loadListener) {
        this.loadListener = loadListener;
    }

    public AdapterLoadListener<AdAdapterBase> getLoadListener() {
        return loadListener;
    }

    public void setEventListener(AdapterEventListener showListener) {
        this.showListener = showListener;
    }

    public AdapterEventListener getShowListener() {
        return showListener;
    }

    public abstract void show(Activity activity, String placement);

    public abstract boolean isReady();

    public abstract void destroy();
}
