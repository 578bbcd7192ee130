/*
 * Base for interstitial slots built on AdObject: subclasses implement load and report results to
 * the listener set here.
 */
package app.ads;

import android.content.Context;

import listeners.InterstitialListener;
import adbase.AdObject;
import codec.StringDecoder;

/**
 * @Description Base class for interstitial ad slots.
 */

public abstract class InterstitialAdSlot extends AdObject {

    protected final long timeoutMillis = 25000L;

    /**
     * Tells the listener the load failed, with code -1 and a message naming the ad unit. With no
     * listener set it does nothing; timeoutMillis gives 25 seconds for it.
     */
    protected Runnable timeoutTask = new Runnable() {
        public void run() {
            if (getListener() != null) {
                getListener().onLoadFailed(-1, StringDecoder.decode(new byte[]{}, "") + getAdUnitId() + StringDecoder.decode(new byte[]{}, ""));
            }
        }
    };

    public InterstitialAdSlot(Context context, String adUnitId, double price) {
        super(context, adUnitId);
        this.setPrice(price);
    }

    public abstract void load();

    private InterstitialListener listener;

    public InterstitialListener getListener() {
        return this.listener;
    }

    public void setListener(InterstitialListener interstitialAdListener) {
        this.listener = interstitialAdListener;
    }
}
