/*
 * Adapts a video ad loader to the shared adapter base by forwarding load results and show events
 * from an AdStateListener to the base's load and show listeners. The price comes from the AdInfo
 * passed on load and is reset to zero on close. Closing does not start a reload; a new load only
 * begins when destroy is called. The base is built with a null slot, so only the loader receives
 * the slot id.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.Context;

import ads.AdErrorInfo;
import ads.AdInfo;
import app.events.AdStateListener;
import ads.loader.VideoAdLoader;
import base.AdAdapterBase;
import codec.StringDecoder;

public class SplashAdapter extends AdAdapterBase {

    private VideoAdLoader loader;

    public SplashAdapter(Context context, String unitId, String appId, String slotId) {
        super(context, unitId, null);
        setPlatformName(StringDecoder.decode(new byte[]{}, ""));
        this.loader = new VideoAdLoader(appId, slotId);
        bindListener();
    }

    private void bindListener() {
        if (loader == null) return;
        loader.setListener(new AdStateListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                // A null AdInfo still reports a successful load, just without updating the price.
                if (adInfo != null) {
                    // the decoded strings and getter results here are not used
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    adInfo.getPrice();

                    setPrice(adInfo.getPrice());
                }
                if (getLoadListener() != null) getLoadListener().onAdLoaded(SplashAdapter.this);
            }

            @Override public void onAdLoadFailed(AdErrorInfo errorInfo) {
                // Missing error info becomes code -1 and an empty message, so a null errorInfo
                // reaches the listener as onAdLoadFailed(this, -1, "").
                int code = errorInfo != null ? errorInfo.getCode() : -1;
                String msg = errorInfo != null ? errorInfo.getMessage() : "";
                if (getLoadListener() != null) getLoadListener().onAdLoadFailed(SplashAdapter.this, code, msg);
            }

            @Override public void onAdShown(AdInfo adInfo) {
                recordImpression();
                if (getShowListener() != null) getShowListener().onAdImpression(SplashAdapter.this);
            }

            @Override public void onAdClicked(AdInfo adInfo) {
                if (getShowListener() != null) getShowListener().onAdClicked(SplashAdapter.this);
            }

            @Override public void onVideoCompleted(AdInfo adInfo) {
                // A completed video is reported to the show listener as a reward.
                if (getShowListener() != null) getShowListener().onAdRewarded(SplashAdapter.this);
            }

            @Override public void onAdClosed(AdInfo adInfo) {
                if (getShowListener() != null) getShowListener().onAdClosed(SplashAdapter.this);
                // Only the price is reset here; no new ad is requested until destroy runs.
                setPrice(0.0);
            }

            @Override public void onAdShowFailed(AdInfo adInfo, AdErrorInfo errorInfo) {

            }
        });
    }

    @Override
    public void show(Activity activity, String placementOverride) {
        if (loader != null) {
            // The activity and placementOverride arguments are not used; the loader shows the ad
            // it already holds.
            loader.show();
        }
    }

    @Override
    public boolean isReady() {
        return loader != null && loader.isReady();
    }

    @Override
    public void destroy() {
        if (loader != null) {
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            // Starts a fresh load, so callers must invoke destroy to get another ad ready after a
            // show.
            loader.load();
        }
    }
}
