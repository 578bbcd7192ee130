package ads.base;

import android.app.Activity;
import android.content.Context;

import ads.listener.AdEventListener2;

/**
 * One network's ad in an ads.manager.AdManager3 queue: its network, ad unit, placement, the level and
 * points the config gives it, how often it was shown. Subclasses show it and tell readiness and price.
 */
public abstract class AdItemBase {

    protected final Context context;
    private String adUnitId;
    private String network;
    private String placement;
    private int level = -1;
    private int points = -1;
    private int shows;
    private AdEventListener2 listener;

    public AdItemBase(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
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
        return network;
    }

    public String getAdSource() {
        return network;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The number of shows the config allows (points), -1 for no limit. */
    public void setPoints(int points) {
        this.points = points;
    }

    public void setListener(AdEventListener2 listener) {
        this.listener = listener;
    }

    public AdEventListener2 getListener() {
        return listener;
    }

    public void markShown() {
        shows++;
    }

    public boolean isBlocked() {
        return points >= 0 && shows >= points;
    }

    public void init() {
        load();
    }

    public void load() {
    }

    public boolean isAvailable() {
        return !isBlocked() && isReady();
    }

    public boolean isLoaded(boolean strict) {
        return isAvailable();
    }

    /** Whether the queue reloads after this one was shown: once it has been shown. */
    public boolean isIntervalLoad(boolean strict) {
        return shows > 0;
    }

    public boolean isFirstLoad(boolean strict) {
        return shows == 0;
    }

    public double getRevenue() {
        return getPrice();
    }

    public double getPrice() {
        return 0;
    }

    public abstract boolean isReady();

    public abstract void show(Activity activity, String placement);
}
