/*
 * Wraps the AdManager singleton as an AdItemBase, so callers can read price and readiness and
 * start shows through one adapter object. The constructor registers a listener on AdManager that
 * turns impression and close events into this adapter's own listener callbacks. Those callbacks
 * pass this adapter, not the AdAdapterBase item that fired.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import app.ads4.AdManager;
import base.AdAdapterBase;
import ads.base.AdItemBase;
import codec.StringDecoder;
import app.ads.event.AdapterEventListener;

/**
 * Adapter for the bidding queue (app.ads4.AdManager).
 */
public class BidAdapter extends AdItemBase {

    public BidAdapter(Context context, String adUnit) {
        super(context, adUnit);
        // The ad unit id and network label come from StringDecoder, not from the adUnit argument
        // given to super.
        setAdUnitId(StringDecoder.decode(new byte[]{}, ""));
        setNetwork(StringDecoder.decode(new byte[]{}, ""));

        AdManager.getInstance().setListener(new AdapterEventListener() {
            @Override
            public void onAdImpression(AdAdapterBase item) {
                if (getListener() != null) {
                    getListener().onAdShown(BidAdapter.this);
                }
            }

            @Override
            public void onAdClosed(AdAdapterBase item) {
                // A close marks the adapter as shown before the listener hears of it.
                markShown();
                if (getListener() != null) {
                    getListener().onAdClosed(BidAdapter.this);
                }
            }
        });
    }


    @Override
    public void show(Activity activity, String adUnit) {
        // The placement is stored before the show request, so callbacks raised while showing can
        // read it.
        setPlacement(adUnit);
        AdManager.getInstance().showNext(activity, adUnit);
    }

    @Override
    public double getPrice() {
        return AdManager.getInstance().getBestScore();
    }

    @Override
    public boolean isReady() {
        // A blocked adapter reports not ready even when AdManager has a ready unit.
        return !isBlocked() && AdManager.getInstance().hasReadyUnit();
    }
}
