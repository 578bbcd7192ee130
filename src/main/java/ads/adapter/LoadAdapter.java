package ads.adapter;

import app.ads4.ItemQueueManager;
import android.content.Context;
import adbase.BannerAdBase;
import codec.StringDecoder;
import adformat.BannerAdListener;

/**
 * Adapter for ItemQueueManager.
 */
public class LoadAdapter extends BannerAdBase {

    private BannerAdListener listener = new BannerAdListener() {
        @Override
        public void onAdLoaded(BannerAdBase adItemBase) {
            if (getListener() != null) {
                getListener().onAdLoaded(LoadAdapter.this);
            }
        }

        @Override
        public void onAdClosed(BannerAdBase adItemBase) {
            if (getListener() != null) {
                getListener().onAdClosed(LoadAdapter.this);
            }
        }

        @Override
        public void onAdShown(BannerAdBase adItemBase) {
            if (getListener() != null) {
                getListener().onAdShown(LoadAdapter.this);
            }
        }

        @Override
        public void onAdFailed(BannerAdBase adItemBase) {
            if (getListener() != null) {
                getListener().onAdFailed(LoadAdapter.this);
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
        if (ItemQueueManager.getInstance().hasItems()) {
            ItemQueueManager.getInstance().removeFirstItem();
        }
    }

    @Override
    public boolean isReady() {
        if (ItemQueueManager.getInstance().hasItems()) {
            return ItemQueueManager.getInstance().hasFlaggedItem();
        }
        return false;
    }

    @Override
    public double getPrice() {
        return ItemQueueManager.getInstance().getMaxScore();
    }
}
