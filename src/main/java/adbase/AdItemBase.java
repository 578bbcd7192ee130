package adbase;

import android.app.Activity;
import android.content.Context;

import app.ads.FrequencyCap;
import listeners.FullScreenListener;

/**
 * A full-screen slot of app.ads4.FullScreenAdManager (the ads.bigo.fullscreen adapters): shown at most
 * count times and once a period (app.ads.FrequencyCap), loaded again on refresh. Subclasses show
 * the network's ad and tell whether one is there; asking the Bigo manager also starts its load.
 */
public abstract class AdItemBase extends AdObject {
    private final FrequencyCap cap;
    private FullScreenListener listener;
    private boolean destroyed;
    private boolean started;
    private boolean shown;
    private boolean forceRefresh;

    public AdItemBase(Context context, String adUnitId) {
        super(context, adUnitId);
        cap = new FrequencyCap(context, adUnitId);
    }

    public abstract void showAd(Activity activity, String placement);

    public abstract boolean isAdAvailable();

    public void setAdapterName(String name) {
        setSource(name);
    }

    public void setCount(int count) {
        cap.setMaxCount(count);
    }

    public void setPeriod(int seconds) {
        cap.setWindowSeconds(seconds);
    }

    public void setShowListener(FullScreenListener listener) {
        this.listener = listener;
    }

    public FullScreenListener getListener() {
        return listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public void startLoading() {
        started = true;
        isAdAvailable();
    }

    /** A new round: the shown ad is done with, and the next one is asked for. */
    public void refresh() {
        shown = false;
        startLoading();
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public boolean isLoaded() {
        return isAdAvailable();
    }

    public boolean isReady(boolean strict) {
        return cap.canShow() && isAdAvailable();
    }

    @Override
    public boolean isReady() {
        return isReady(false);
    }

    /** This slot was shown already in this round. */
    public boolean isDuplicate(boolean strict) {
        return shown;
    }

    /** A load was started and gave no ad. */
    public boolean isLoadFailed(boolean strict) {
        return started && !isAdAvailable();
    }

    @Override
    public void show(Activity activity, String placement) {
        shown = true;
        cap.recordShow();
        showAd(activity, placement);
    }
}
