/*
 * Wraps a SplashAdManager for one flow group and ad id, passing load results to the load listener
 * and interaction events to the show listener of AdAdapter. A successful load keeps the ad's bid
 * and copies its price through setPrice. That same bid later reports the auction's win or loss.
 * Showing, readiness and release all go to the manager, and the listeners are registered in the
 * constructor, before any load can finish.
 */
package ads.bigo.splash;

import android.content.Context;

import androidx.annotation.NonNull;

import adapter.AdAdapter;

import ads.SplashAdManager;

import codec.StringDecoder;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;

/**
 * Splash ad adapter
 *
 * 开屏adapter
 *
 */
public class SplashAdapter extends AdAdapter {

    private final SplashAdManager splashAd;
    /**
     * Stays null until a load succeeds, and is replaced on every later successful load.
     */
    private AdBid bid;
    public SplashAdapter(Context context,
                         String sspId,
                         String flowGroup,
                         String adId) {
        super(context, sspId, adId);
        this.setPlatformName(StringDecoder.decode(new byte[]{}, ""));
        splashAd = new SplashAdManager(flowGroup,adId,true);
        registerListeners();
    }

    private void registerListeners() {
        if (splashAd == null) {
            return;
        }
        splashAd.setLoadListener(new AdLoadListener<SplashAd>() {
            @Override
            public void onAdLoaded(@NonNull SplashAd ad) {
                // Keeping the bid lets notifyWin and notifyLoss reach the loaded ad later.
                bid = ad.getBid();
                if (bid != null){
                    // When the ad has no bid, the price is left as it was.
                    setPrice(bid.getPrice());
                }
                if (getLoadListener()!=null){
                    getLoadListener().onAdLoaded(SplashAdapter.this);
                }
            }

            @Override
            public void onError(@NonNull AdError adError) {
                if (getLoadListener()!=null){
                    // The SDK error's code and message are passed on unchanged.
                    getLoadListener().onAdLoadFailed(SplashAdapter.this,adError.getCode(),adError.getMessage());
                }
            }
        });
        splashAd.setInteractionListener(new SplashAdInteractionListener() {
            @Override
            public void onAdError(@NonNull AdError adError) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
                if (getShowListener()!=null){
                    getShowListener().onAdClicked(SplashAdapter.this);
                }
            }

            @Override
            public void onAdSkipped() {
                // Skipped and closed both arrive as onAdClosed, so the show listener cannot tell
                // them apart.
                onAdDismissed();
                if (getShowListener()!=null){
                    getShowListener().onAdClosed(SplashAdapter.this);
                }
            }

            @Override
            public void onAdClosed() {
                onAdDismissed();
                if (getShowListener()!=null){
                    getShowListener().onAdClosed(SplashAdapter.this);
                }
            }

            @Override
            public void onAdFinished() {

            }

            @Override
            public void onAdImpression() {
                if (getShowListener()!=null){
                    getShowListener().onAdImpression(SplashAdapter.this);
                }
            }
        });
    }

    private void onAdDismissed() {
    }

    @Override
    public void destroy() {
        if (splashAd!=null){
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            // The bid field is not cleared here, so win or loss reports after destroy still reach
            // the last loaded bid.
            splashAd.destroy();
        }
    }

    /**
     * Reports a won auction with the second price and currency; before any successful load this
     * does nothing.
     */
    public void notifyWin(double secondPrice, String currency) {
        if (bid != null){
            bid.notifyWin(secondPrice,currency);
        }
    }

    /**
     * Reports a lost auction with the winning price, currency and loss reason; before any
     * successful load this does nothing.
     */
    public void notifyLoss(double winPrice, String currency, int lossReason) {
        if (bid != null){
            bid.notifyLoss(winPrice,currency,lossReason);
        }
    }

    @Override
    public void show() {
        if (splashAd!=null){
            splashAd.showAd();
        }
    }

    @Override
    public boolean isAdReady() {
        // Short-circuit evaluation means the manager is queried only when it exists.
        return splashAd!=null&&splashAd.isAdReady();
    }

}
