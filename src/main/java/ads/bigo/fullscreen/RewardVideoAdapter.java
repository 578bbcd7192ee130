/*
 * Bridges rewarded video events from the shared AdManager instance to the listener held by
 * AdItemBase, adding an impression record and a reward callback. The constructor sets the adapter
 * name and then registers the event listener. Showing and readiness are handed to the singleton,
 * so the adapter keeps no ad object. Load and error events are received with empty bodies.
 */
package ads.bigo.fullscreen;

import ads.AdManager;
import adbase.AdItemBase;
import codec.StringDecoder;

import android.app.Activity;
import android.content.Context;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

/**
 * Reward video ad adapter.
 *
 * 激励视频广告适配器。
 *
 */
public class RewardVideoAdapter extends AdItemBase {

    public RewardVideoAdapter(Context context, String slotId) {
        super(context, slotId);
        // The adapter name is set before the listener is registered.
        this.setAdapterName(StringDecoder.decode(new byte[]{}, ""));
        registerAdListener();
    }

    private void registerAdListener() {
        AdManager.getInstance().setAdListener(new ads.listener.AdEventListener<RewardVideoAd>() {
            @Override
            public void onAdLoaded(RewardVideoAd ad) {

            }

            @Override
            public void onAdError(AdError error) {

            }

            @Override
            public void onAdImpression() {
                // The impression is recorded before the listener is told, so it is counted even
                // when no listener is attached.
                recordImpression();
                if (getListener() != null) {
                    getListener().onShown(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onAdClicked() {
                if (getListener() != null) {
                    getListener().onClicked(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onAdClosed() {
                if (getListener() != null) {
                    getListener().onClosed(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onError(AdError error) {

            }

            @Override
            public void onAdRewarded() {
                // The reward is passed on only through this event; closing the ad does not grant
                // it.
                if (getListener() != null) {
                    getListener().onRewarded(RewardVideoAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isAdAvailable() {
        // isDestroyed() is checked first, so a destroyed adapter reports unavailable whatever the
        // singleton's state.
        return !isDestroyed() && AdManager.getInstance().isRewardVideoReady();
    }

    @Override
    public void showAd(Activity activity, String placement) {
        // The activity and placement arguments are ignored; the singleton shows its own rewarded
        // video.
        AdManager.getInstance().showRewardVideo();
    }
}
