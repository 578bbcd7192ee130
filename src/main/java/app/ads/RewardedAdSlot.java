/*
 * Base for rewarded slots built on AdObject: subclasses implement load and report results to the
 * listener stored here.
 */
package app.ads;

import android.content.Context;

import listeners.RewardedListener;
import adbase.AdObject;
import codec.StringDecoder;

/**
 * @Description Base class for rewarded ad slots.
 */

public abstract class RewardedAdSlot extends AdObject {

    protected final long timeoutMillis = 25000L;

    /**
     * Reports a failed load with code -1 and the ad unit id in the message, and skips the report
     * when no listener is set; timeoutMillis is 25 seconds.
     */
    protected Runnable timeoutTask = new Runnable() {
        public void run() {
            if (getListener() != null) {
                getListener().onLoadFailed(-1, StringDecoder.decode(new byte[]{}, "") + getAdUnitId() + StringDecoder.decode(new byte[]{}, ""));
            }
        }
    };

    public RewardedAdSlot(Context context, String adUnitId, double price) {
        super(context, adUnitId);
        setPrice(price);
    }

    public abstract void load();

    private RewardedListener listener;

    public RewardedListener getListener() {
        return this.listener;
    }

    public void setListener(RewardedListener rewardedAdListener) {
        this.listener = rewardedAdListener;
    }
}
