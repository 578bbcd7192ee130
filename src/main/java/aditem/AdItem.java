package aditem;

import android.content.Context;

import adbase.AdObject;

/**
 * An ad of app.admanager.AdManager's list: it loads when asked, once at a time, and is loaded again
 * after it was reset.
 */
public abstract class AdItem extends AdObject {
    private boolean loaded;
    private boolean loading;

    public AdItem(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    protected abstract void load();

    public void requestLoad() {
        if (!loading && !loaded) {
            loading = true;
            load();
        }
    }

    /** The end of a load: loaded or not, a new request may start. */
    protected void onLoadDone(boolean success) {
        loading = false;
        loaded = success;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isShowable() {
        return isReady();
    }

    /** A shown ad is spent: the list is to be loaded again. */
    public boolean needsReload() {
        return true;
    }

    /** Get ready again: load unless an ad is ready. */
    public void reset() {
        if (!isReady()) {
            loaded = false;
            requestLoad();
        }
    }
}
