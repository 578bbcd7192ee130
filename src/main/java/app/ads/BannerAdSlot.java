/*
 * Adds to AdObject what a banner slot needs: a listener for load results, the container it is
 * shown in, fill-parent layout params and a load timeout. Subclasses implement load. The ad unit
 * id is passed to the AdObject constructor and also kept here for getAdUnitId.
 */
package app.ads;

import android.content.Context;
import android.view.ViewGroup;

import listeners.BannerListener;
import adbase.AdObject;
import codec.StringDecoder;
import banner.BannerContainer;

/**
 * @Description Base class for banner ad slots.
 */

public abstract class BannerAdSlot extends AdObject {

    private BannerContainer container;
    private BannerListener listener;
    protected String adUnitId = "";
    protected final long timeoutMillis = 25000L;

    /**
     * Reports a failed load with code -1 and a message that holds the ad unit id. It does nothing
     * when no listener is set, so set the listener before this can run.
     */
    protected Runnable timeoutTask = new Runnable() {
        public void run() {
            if (getListener() != null) {
                getListener().onLoadFailed(-1, StringDecoder.decode(new byte[]{}, "") + getAdUnitId() + StringDecoder.decode(new byte[]{}, ""));
            }
        }
    };

    /**
     * Fills the parent in both directions.
     */
    protected ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public abstract void load();

    public BannerAdSlot(Context context, String adUnitId, double price) {
        super(context, adUnitId);
        setPrice(price);
        this.adUnitId = adUnitId;
    }

    public BannerListener getListener() {
        return this.listener;
    }

    public BannerContainer getContainer() {
        return this.container;
    }

    public void setListener(BannerListener bannerListener) {
        this.listener = bannerListener;
    }

    public void setContainer(BannerContainer bannerContainer) {
        this.container = bannerContainer;
    }

    @Override
    public String getAdUnitId() {
        return this.adUnitId;
    }

}
