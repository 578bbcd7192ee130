package adapter;

import android.app.Activity;
import android.content.Context;

import base.AdAdapterBase;

/** A splash-type adapter in app.ads4.ItemQueueManager: shown without an activity, ready when its ad is. */
public abstract class AdAdapter extends AdAdapterBase {

    public AdAdapter(Context context, String sspId, String adId) {
        super(context, sspId, adId);
    }

    public abstract void show();

    public abstract boolean isAdReady();

    @Override
    public void show(Activity activity, String placement) {
        show();
    }

    @Override
    public boolean isReady() {
        return isAdReady();
    }
}
