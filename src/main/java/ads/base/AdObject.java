package ads.base;

import android.app.Activity;
import android.content.Context;

import ads.listener.AdEventListener3;

/** One network's interstitial in an ads.manager.AdManager3 queue; shown once until the network reloads it. */
public abstract class AdObject {

    protected final Context context;
    private String adUnitId;
    private String network;
    private String placementId;
    private int level = -1;
    private int points = -1;
    private boolean shown;
    private int shows;
    private AdEventListener3 listener;

    public AdObject(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getUnitId() {
        return adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdId() {
        return adUnitId;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNetwork() {
        return network;
    }

    public String getAdName() {
        return getAdUnitId();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
        shown = true;
        shows++;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setListener(AdEventListener3 listener) {
        this.listener = listener;
    }

    public AdEventListener3 getListener() {
        return listener;
    }

    public boolean isShown() {
        return shown;
    }

    /** The shown ad is closed: the next one may show. */
    public void resetState() {
        shown = false;
    }

    public void reset() {
    }

    public void init() {
        load();
    }

    public void load() {
    }

    public boolean isAvailable() {
        return (points < 0 || shows < points) && isReady();
    }

    public boolean isLoaded(boolean strict) {
        return isAvailable();
    }

    public boolean isIntervalLoad(boolean strict) {
        return shows > 0;
    }

    public boolean isFirstLoad(boolean strict) {
        return shows == 0;
    }

    public double getRevenue() {
        return 0;
    }

    public void show(Activity activity, String placement) {
        showAd(activity, placement);
    }

    public abstract void showAd(Activity activity, String placement);

    public abstract boolean isReady();
}
