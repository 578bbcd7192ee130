/*
 * Adapts one Bigo rewarded video to the app's RewardedAdSlot. load starts the SDK load and arms
 * the slot's timeout task on the main handler. The load listener disarms the timeout on success or
 * error and reports the result to the slot's load listener. Events from the shown ad go to a
 * separate event listener, and the impression is also recorded on the slot.
 */
package rewarded;

import android.app.Activity;
import android.content.Context;

import ads.RewardVideoManager;
import ads.listener.AdEventListener;
import app.ads.RewardedAdSlot;
import app.bootstrap.AppState;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

/**
 * A rewarded slot of app.ads4.InterstitialAdQueue over a Bigo rewarded video (ads.RewardVideoManager),
 * the rewarded twin of app.rewardad.RewardVideoAdapter: load with the slot's timeout, show, and pass
 * on the load result and the shown ad's events.
 */
public class RewardedSlotImpl extends RewardedAdSlot {
    private final RewardVideoManager ad;

    public RewardedSlotImpl(Context context, String adType, String appId, String adId, double price) {
        super(context, adType, price);
        setSource(adType);
        ad = new RewardVideoManager(appId, adId);
        ad.setLoadListener(new AdEventListener<RewardVideoAd>() {
            @Override public void onAdLoaded(RewardVideoAd loaded) {
                // Cancelling the pending timeout stops it from firing after the load has already
                // finished.
                AppState.getMainHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) getListener().onLoaded(RewardedSlotImpl.this);
            }
            @Override public void onError(AdError error) {
                AppState.getMainHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) getListener().onLoadFailed(error.getCode(), error.getMessage());
            }
            // onAdError is left empty, so those errors reach neither listener.
            @Override public void onAdError(AdError error) {
            }
            @Override public void onAdImpression() {
                // The slot records the impression before the listener hears of it, so the slot's
                // own state is already updated when the listener reacts.
                recordImpression();
                if (getEventListener() != null) getEventListener().onImpression(RewardedSlotImpl.this);
            }
            @Override public void onAdClicked() {
                if (getEventListener() != null) getEventListener().onClicked(RewardedSlotImpl.this);
            }
            @Override public void onAdRewarded() {
                if (getEventListener() != null) getEventListener().onRewarded(RewardedSlotImpl.this);
            }
            @Override public void onAdClosed() {
                if (getEventListener() != null) getEventListener().onClosed(RewardedSlotImpl.this);
            }
        });
    }

    @Override
    public void load() {
        ad.loadAd();
        // Each load arms one timeout of timeoutMillis on the main handler; the load listener
        // cancels it.
        AppState.getMainHandler().postDelayed(timeoutTask, timeoutMillis);
    }

    @Override
    public boolean isReady() {
        return ad.isAdReady();
    }

    @Override
    public void show(Activity activity, String placement) {
        // The activity and placement are not used; the SDK shows the video on its own.
        ad.showAd();
    }
}
