package ads.base;

import android.content.Context;

/**
 * What every ad in ads.manager.AdQueueManager's queues keeps: its network and ad unit, the level and points the
 * config gives it, how often it was shown, and its listener.
 */
public abstract class QueuedAd<L> {

    protected final Context context;
    private String adUnitId;
    private String network;
    private int level = -1;
    private int points = -1;
    private int shows;
    private L listener;

    public QueuedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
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

    public String getAdSource() {
        return network;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The number of shows the config allows (points), -1 for no limit. */
    public void setPoints(int points) {
        this.points = points;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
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

    public abstract boolean isReady();
}
