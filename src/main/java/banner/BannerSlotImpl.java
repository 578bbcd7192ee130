/*
 * Adapts a SplashAdManager to the BannerAdSlot contract. load starts the request and posts the
 * inherited timeoutTask on the main handler after timeoutMillis. Either load callback removes that
 * pending task before reporting to the slot's listener. Interaction events go to the slot's
 * container when one is set, and impressions are counted first.
 */
package banner;

import android.app.Activity;
import android.content.Context;

import ads.SplashAdManager;
import app.ads.BannerAdSlot;
import app.bootstrap.AppState;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;

/**
 * A splash-type slot of app.ads4.RewardedAdQueue over a Bigo splash ad (ads.SplashAdManager): load
 * with the slot's timeout, show, and pass on the load result and the shown ad's events.
 */
public class BannerSlotImpl extends BannerAdSlot {
    private final SplashAdManager ad;

    public BannerSlotImpl(Context context, String adType, String appId, String adId, double price) {
        // The ad type serves both as the slot's type given to the superclass and as its source.
        super(context, adType, price);
        setSource(adType);
        ad = new SplashAdManager(appId, adId);
        ad.setLoadListener(new AdLoadListener<SplashAd>() {
            @Override public void onAdLoaded(SplashAd loaded) {
                // Removes the pending timeout so the timeout path does not also report this load.
                AppState.getMainHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) getListener().onLoaded(BannerSlotImpl.this);
            }
            @Override public void onError(AdError error) {
                AppState.getMainHandler().removeCallbacks(timeoutTask);
                // Passes the SDK's error code and message on unchanged. A missing listener just
                // drops the result.
                if (getListener() != null) getListener().onLoadFailed(error.getCode(), error.getMessage());
            }
        });
        ad.setInteractionListener(new SplashAdInteractionListener() {
            // Errors and opens during display are not forwarded.
            @Override public void onAdError(AdError error) {
            }
            @Override public void onAdOpened() {
            }
            @Override public void onAdImpression() {
                // Counted before the null check, so impressions are recorded even without a
                // container.
                recordImpression();
                if (getContainer() != null) getContainer().onAdImpression();
            }
            @Override public void onAdClicked() {
                if (getContainer() != null) getContainer().onAdClicked();
            }
            @Override public void onAdSkipped() {
                if (getContainer() != null) getContainer().onAdSkipped();
            }
            @Override public void onAdFinished() {
                if (getContainer() != null) getContainer().onAdFinished();
            }
            @Override public void onAdClosed() {
                if (getContainer() != null) getContainer().onAdClosed();
            }
        });
    }

    @Override
    public void load() {
        ad.loadAd();
        // Starts the countdown once the request has been issued. timeoutTask and timeoutMillis
        // come from BannerAdSlot.
        AppState.getMainHandler().postDelayed(timeoutTask, timeoutMillis);
    }

    @Override
    public boolean isReady() {
        return ad.isAdReady();
    }

    @Override
    public void show(Activity activity, String placement) {
        // Shows through the manager; the activity and placement are not passed on.
        ad.showAd();
    }
}
