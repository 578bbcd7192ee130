/*
 * Adapts ItemQueueManager to BannerAdBase. The listener relays click, close and impression as this
 * adapter's events, passing this adapter. A close here does not call markShown. show and isReady
 * check hasItems first, while getPrice reads the max score directly.
 */
package ads.adapter;

import app.ads4.ItemQueueManager;
import android.content.Context;
import ads.base.BannerAdBase;
import base.AdAdapterBase;
import codec.StringDecoder;
import app.ads.event.AdapterEventListener;

/**
 * Adapter for ItemQueueManager.
 */
public class LoadAdapter extends BannerAdBase {

    /**
     * The field initializer runs before the constructor, so registerListener registers a built
     * listener.
     */
    private AdapterEventListener listener = new AdapterEventListener() {
        @Override
        public void onAdClicked(AdAdapterBase adItemBase) {
            if (getListener() != null) {
                getListener().onAdClicked(LoadAdapter.this);
            }
        }

        @Override
        public void onAdClosed(AdAdapterBase adItemBase) {
            if (getListener() != null) {
                getListener().onAdClosed(LoadAdapter.this);
            }
        }

        @Override
        public void onAdImpression(AdAdapterBase adItemBase) {
            if (getListener() != null) {
                getListener().onAdShown(LoadAdapter.this);
            }
        }
    };

    public LoadAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        registerListener();
    }

    private void registerListener() {
        ItemQueueManager.getInstance().setListener(listener);
    }

    @Override
    public void show() {
        // With an empty queue, show does nothing.
        if (ItemQueueManager.getInstance().hasItems()) {
            ItemQueueManager.getInstance().showNext();
        }
    }

    @Override
    public boolean isReady() {
        // With an empty queue, it returns false without asking hasReadyItem.
        if (ItemQueueManager.getInstance().hasItems()) {
            return ItemQueueManager.getInstance().hasReadyItem();
        }
        return false;
    }

    @Override
    public double getPrice() {
        // The price is not gated on hasItems, so the manager's value is returned even when the
        // queue is empty.
        return ItemQueueManager.getInstance().getMaxScore();
    }
}
