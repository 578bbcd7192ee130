package ads.base;

import android.content.Context;

import ads.listener.RewardedAdListener;

/** One network's full-screen ad in ads.manager.AdManager3's third queue (shown without a placement). */
public abstract class BannerAdBase {

    protected final Context context;
    private String adUnitId;
    private String network;
    private int level = -1;
    private int points = -1;
    private int shows;
    private RewardedAdListener listener;

    public BannerAdBase(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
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

    public String getAdSource() {
        return network;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /** The launch count from which this ad may show. */
    public void setTimes(int times) {
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public RewardedAdListener getListener() {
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

    public abstract void show();
}
