package adbase;

import android.app.Activity;
import android.content.Context;

import events.SlotEventListener;

/**
 * A queued ad slot (app.ads InterstitialAdSlot and its kin): its unit id, its bid price, the name of
 * its source, and the listener its shown ad reports to. Subclasses load, show and tell readiness.
 */
public abstract class AdObject {
    protected final Context context;
    private final String adUnitId;
    private double price;
    private String source;
    private int impressions;
    private SlotEventListener eventListener;

    public AdObject(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getName() {
        return source;
    }

    public void recordImpression() {
        impressions++;
    }

    public void setEventListener(SlotEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public SlotEventListener getEventListener() {
        return eventListener;
    }

    public abstract boolean isReady();

    public abstract void show(Activity activity, String placement);
}
