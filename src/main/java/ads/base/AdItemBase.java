package ads.base;

import android.app.Activity;
import android.content.Context;

import ads.listener.AdItemListener;

/**
 * One network's ad in an ads.manager.AdQueueManager queue, shown at a placement. Subclasses show it and tell
 * readiness and price.
 */
public abstract class AdItemBase extends QueuedAd<AdItemListener> {

    private String placement;

    public AdItemBase(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public String getAdName() {
        return getNetwork();
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public double getRevenue() {
        return getPrice();
    }

    public double getPrice() {
        return 0;
    }

    public abstract void show(Activity activity, String placement);
}
