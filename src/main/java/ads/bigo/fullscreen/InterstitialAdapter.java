/*
 * Bridges interstitial events from the shared AdManager instance to the listener held by
 * AdItemBase, so users of the base class get shown, clicked and closed callbacks through this
 * adapter. The constructor registers the event listener right after the base constructor runs.
 * Showing and availability both go to the singleton, so the adapter keeps no ad object of its own.
 * Load, error and reward events are received with empty bodies.
 */
package ads.bigo.fullscreen;

import ads.AdManager;
import adbase.AdItemBase;

import android.app.Activity;
import android.content.Context;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.InterstitialAd;

/**
 * Interstitial ad adapter.
 *
 * 插屏广告适配器。
 */
public class InterstitialAdapter extends AdItemBase {


    public InterstitialAdapter(Context context, String slotId) {
        super(context, slotId);
        // Each callback reads getListener() when the event fires, so a listener attached to the
        // adapter after construction still receives later events.
        registerAdListener();
    }

    private void registerAdListener() {
        AdManager.getInstance()
                .setInterstitialListener(new ads.listener.AdEventListener<InterstitialAd>() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {

                    }

                    @Override
                    public void onAdError(AdError error) {

                    }

                    @Override
                    public void onAdImpression() {
                        // With no listener attached the event is dropped.
                        if (getListener() != null) {
                            getListener().onShown(InterstitialAdapter.this);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (getListener() != null) {
                            getListener().onClicked(InterstitialAdapter.this);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (getListener() != null) {
                            getListener().onClosed(InterstitialAdapter.this);
                        }
                    }

                    @Override
                    public void onError(AdError error) {

                    }

                    @Override
                    public void onAdRewarded() {

                    }
                });
    }

    @Override
    public void showAd(Activity activity, String placement) {
        // The activity and placement arguments are not used; the singleton shows its own
        // interstitial.
        AdManager.getInstance().showInterstitial();
    }

    @Override
    public boolean isAdAvailable() {
        // A destroyed adapter reports unavailable even while the singleton still has an
        // interstitial ready, because isDestroyed() is checked first.
        return !isDestroyed() && AdManager.getInstance().isInterstitialReady();
    }
}
