package ads.base;

import android.app.Activity;
import android.content.Context;

import ads.listener.AdObjectListener;

/** One network's interstitial in an ads.manager.AdQueueManager queue; shown once until the network reloads it. */
public abstract class AdObject extends QueuedAd<AdObjectListener> {

    private String placementId;
    private boolean shown;

    public AdObject(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public String getUnitId() {
        return getAdUnitId();
    }

    public String getAdName() {
        return getAdUnitId();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
        shown = true;
        markShown();
    }

    public boolean isShown() {
        return shown;
    }

    /** The shown ad is closed: the next one may show. */
    public void resetState() {
        shown = false;
    }

    public void reload() {
    }

    public double getRevenue() {
        return 0;
    }

    public void show(Activity activity, String placement) {
        showAd(activity, placement);
    }

    public abstract void showAd(Activity activity, String placement);
}
