/*
 * Adapts AdConfigManager to BannerAdBase. The listener copies the network label from each item and
 * forwards the event, passing this adapter. A close marks the adapter shown only when the AppState
 * launch flag is set. show, reload, price and readiness all go to AdConfigManager.
 */
package ads.adapter;

import android.content.Context;
import app.ads4.AdConfigManager;
import app.bootstrap.AppState;
import ads.base.BannerAdBase;
import codec.StringDecoder;
import ads.listener.RewardedAdListener;

/**
 * Adapter for AdConfigManager.
 */
public class TimedAdapter extends BannerAdBase {


    /**
     * The field initializer runs before the constructor, so a built listener is registered.
     */
    private RewardedAdListener listener = new RewardedAdListener() {
        @Override
        public void onAdLoaded(BannerAdBase item) {
            setNetwork(item.getNetwork());
            if (getListener() != null) {
                getListener().onAdLoaded(TimedAdapter.this);
            }
        }

        @Override
        public void onAdClosed(BannerAdBase item) {
            setNetwork(item.getNetwork());

            // For example, when the flag is false, the close still reaches the listener but the
            // shown state is left unchanged.
            if (AppState.isLaunchFlag()) {
                markShown();
            }
            if (getListener() != null) {
                getListener().onAdClosed(TimedAdapter.this);
            }
        }

        @Override
        public void onAdShown(BannerAdBase item) {
            setNetwork(item.getNetwork());
            if (getListener() != null) {
                getListener().onAdShown(TimedAdapter.this);
            }
        }

        @Override
        public void onAdFailed(BannerAdBase item) {
            setNetwork(item.getNetwork());
            if (getListener() != null) {
                getListener().onAdFailed(TimedAdapter.this);
            }
        }
    };

    public TimedAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        AdConfigManager.getInstance().setListener(listener);
    }


    @Override
    public void show() {
        AdConfigManager.getInstance().show();
    }


    public void reload() {
        // Asks the manager to load. This method is not marked as an override.
        AdConfigManager.getInstance().load();
    }

    @Override
    public double getPrice() {
        return AdConfigManager.getInstance().getPrice();
    }

    @Override
    public boolean isReady() {
        // Readiness comes only from the manager, and isBlocked is not consulted.
        return AdConfigManager.getInstance().hasReadyAd();
    }
}
