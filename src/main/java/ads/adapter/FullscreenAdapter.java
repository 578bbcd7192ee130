/*
 * Adapts InterstitialAdManager to AdItemBase. The listener field relays load, fail, show and close
 * from the manager and updates the network label each time. It passes the manager's item, not this
 * adapter, to the adapter listener. A close marks the adapter shown and then sends a tracking
 * event through AdjustTracker.
 */
package ads.adapter;

import analytics.AdjustTracker;
import android.app.Activity;
import android.content.Context;
import app.ads4.InterstitialAdManager;
import ads.base.AdItemBase;
import codec.StringDecoder;
import ads.listener.AdItemListener;

/**
 * Adapter for InterstitialAdManager.
 */
public class FullscreenAdapter extends AdItemBase {

   /**
    * Unlike most adapters here, it forwards the item it received, so the listener sees the
    * manager's AdItemBase rather than this adapter.
    */
   AdItemListener listener = new AdItemListener() {
        @Override
        public void onAdLoaded(AdItemBase item) {
            setNetwork(item.getNetwork());
            if(getListener()!=null){
                getListener().onAdLoaded(item);
            }
        }

        @Override
        public void onAdFailed(AdItemBase item) {
            // On a failure, the network label is reset from StringDecoder instead of being read
            // from the item.
            setNetwork(StringDecoder.decode(new byte[]{}, ""));
            if(getListener()!=null){
                getListener().onAdFailed(item);
            }
        }

        @Override
        public void onAdShown(AdItemBase item) {
            setNetwork(item.getNetwork());
            if(getListener()!=null){
                getListener().onAdShown(item);
            }
        }

        @Override
        public void onAdClosed(AdItemBase item) {
            setNetwork(item.getNetwork());
            // markShown runs before the close is reported.
            markShown();
            if(getListener()!=null){
                getListener().onAdClosed(item);
            }
            // The tracking event is sent after the listener has been told, using an event name
            // taken from StringDecoder.
            String eventName = StringDecoder.decode(new byte[]{}, "");
            // Any exception from the tracker is printed and does not leave the close callback.
            try {
                AdjustTracker.trackEvent(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public FullscreenAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        InterstitialAdManager.getInstance().setListener(listener);
    }


    @Override
    public void show(Activity activity, String adUnit) {
        setPlacement(adUnit);
        InterstitialAdManager.getInstance().showAd(activity, adUnit);
    }


    /**
     * Asks the manager to load the next ad. This method is not marked as an override.
     */
    public void reload() {
        InterstitialAdManager.getInstance().loadAd();
    }

    public void reportRevenue(double revenue, String currency) {
        InterstitialAdManager.getInstance().reportPrice(revenue, currency);
    }

    /**
     * Same as reportRevenue, but also passes the rank on to the manager.
     */
    public void reportRevenueDetailed(double revenue, String currency, int rank) {
        InterstitialAdManager.getInstance().reportPriceRank(revenue, currency, rank);
    }

    @Override
    public double getPrice() {
        return InterstitialAdManager.getInstance().getBestPrice();
    }

    @Override
    public boolean isReady() {
        // Readiness comes only from the manager, and isBlocked is not consulted.
        return InterstitialAdManager.getInstance().hasReadyAd();
    }
}
