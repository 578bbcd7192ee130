/*
 * Wraps the RewardAdManager singleton as an AdObject, so callers load, show, check readiness and
 * read revenue through the manager, and its callbacks come back through one inner listener. The
 * constructor sets a decoded unit id and registers that listener with the manager. Each callback
 * copies the reporting ad's unit id into this adapter, then forwards the event with this adapter
 * as the source. Bid reports and revenue also go straight to the manager, so this adapter keeps no
 * bid state of its own.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;
import ads.listener.AdObjectListener;
import ads.base.AdObject;
import analytics.AdjustTracker;
import app.ads4.RewardAdManager;
import codec.StringDecoder;

public class BiddingAdAdapter extends AdObject {

    /**
     * Relays manager events to the outer listener. getListener() is checked on every call because
     * no outer listener may be set yet.
     */
    AdObjectListener listener = new AdObjectListener() {
        @Override
        public void onAdLoaded(AdObject ad) {
            setAdUnitId(ad.getUnitId());
            if (getListener() != null) {
                getListener().onAdLoaded(BiddingAdAdapter.this);
            }
        }

        @Override
        public void onAdShown(AdObject ad) {
            setAdUnitId(ad.getUnitId());
            if (getListener() != null) {
                getListener().onAdShown(BiddingAdAdapter.this);
            }
        }

        @Override
        public void onAdClosed(AdObject ad) {
            setAdUnitId(ad.getUnitId());
            // resetState runs before the outer listener hears of the close, so the reset is done
            // by the time that listener reacts.
            resetState();
            if (getListener() != null) {
                getListener().onAdClosed(BiddingAdAdapter.this);
            }
            String eventName = StringDecoder.decode(new byte[]{
            }, "");
            // A tracking failure is only printed, so it cannot break the close callback after the
            // listener has been told.
            try {
                AdjustTracker.trackEvent(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public BiddingAdAdapter(Context context, String placementId) {
        super(context, placementId);
        String unitId = StringDecoder.decode(new byte[]{
        }, "");
        setAdUnitId(unitId);
        // From construction on, the manager reports to this instance's inner listener.
        RewardAdManager.getInstance().setListener(listener);
    }

    public void reportBid(double bid, String networkName) {
        // The bid goes straight to the manager, which ranks it; this adapter stores nothing.
        RewardAdManager.getInstance().reportPrice(bid, networkName);
    }

    public void reportBidWithCode(double bid, String networkName, int instanceCode) {
        RewardAdManager.getInstance().reportPriceRank(bid, networkName, instanceCode);
    }

    @Override
    public double getRevenue() {
        // Revenue is the manager's best reported price, not a value held by this adapter.
        return RewardAdManager.getInstance().getBestPrice();
    }

    @Override
    public void showAd(Activity activity, String placementId) {
        setPlacementId(placementId);
        RewardAdManager.getInstance().showAd(activity, placementId);
    }

    @Override
    public boolean isReady() {
        return RewardAdManager.getInstance().hasReadyAd();
    }

    public void reload() {
        RewardAdManager.getInstance().loadAd();
    }
}
