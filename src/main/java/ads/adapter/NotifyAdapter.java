/*
 * Adapts ImpressionTracker to AdItemBase. The listener forwards displayed, loaded, hidden and
 * load-failed events to the adapter listener, passing this adapter, and drops clicks. A hidden
 * event marks the adapter shown first. Price, readiness and the network name are read live from
 * the tracker.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import app.ads3.ImpressionTracker;
import callback.AdEventListener;
import ads.base.AdItemBase;
import codec.StringDecoder;

/**
 * Adapter for ImpressionTracker.
 */
public class NotifyAdapter extends AdItemBase {

    public NotifyAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        ImpressionTracker.getInstance().setListener(new AdEventListener() {

            @Override
            public void onAdDisplayed(String s) {
                if (getListener() != null) {
                    getListener().onAdShown(NotifyAdapter.this);
                }
            }

            // Clicks are not forwarded to the adapter listener.
            @Override
            public void onAdClicked(String s) {

            }


            @Override
            public void onAdLoaded(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdLoaded(NotifyAdapter.this);
                }
            }

            @Override
            public void onAdHidden(String adUnit) {
                // markShown runs before the close is reported.
                markShown();
                if (getListener() != null) {
                    getListener().onAdClosed(NotifyAdapter.this);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnit) {
                if (getListener() != null) {
                    getListener().onAdFailed(NotifyAdapter.this);
                }
            }
        });
    }


    @Override
    public void show(Activity activity, String adUnit) {
        // The placement is stored before the tracker is asked to show.
        setPlacement(adUnit);
        ImpressionTracker.getInstance().showAd(activity, adUnit);
    }


    public String getNetworkName() {
        // The name is read from the tracker on each call, not from the label set in the
        // constructor.
        return ImpressionTracker.getInstance().getNetworkName();
    }


    @Override
    public double getPrice() {
        return ImpressionTracker.getInstance().getPrice();
    }

    @Override
    public boolean isReady() {
        // The readiness check ignores both the placement and the blocked flag.
        return ImpressionTracker.getInstance().isReady("");
    }
}
