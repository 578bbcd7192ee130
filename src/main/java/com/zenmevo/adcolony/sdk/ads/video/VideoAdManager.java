/*
 * The Builder gives one AdStateListener to both the loader, as its callback, and the video
 * activity at show time. isReady, load, onClosed and destroy pass straight through to the loader.
 * show launches the activity only once AdSdk has been initialized with a context, and otherwise
 * does nothing.
 */
package com.zenmevo.adcolony.sdk.ads.video;

import com.zenmevo.adcolony.sdk.AdSdk;
import com.zenmevo.adcolony.sdk.ads.interstitial.InterstitialAdManager;

import app.events.AdStateListener;

/**
 * Loads a house rewarded video the way the interstitial is loaded (server, creative, cache) and
 * shows it in {@link ZenmevoVideoActivity}.
 */
public class VideoAdManager {
    private AdStateListener listener;
    private InterstitialAdManager loader;

    public static class Builder {
        private AdStateListener listener;

        public Builder listener(AdStateListener listener) {
            this.listener = listener;
            return this;
        }

        public VideoAdManager build() {
            VideoAdManager manager = new VideoAdManager();
            manager.listener = listener;
            // Passing the listener as the loader's callback lets the same object hear load results
            // from here and playback events from the activity.
            manager.loader = new InterstitialAdManager.Builder().setCallback(listener).build();
            return manager;
        }
    }

    public boolean isReady() {
        return loader.hasCachedAd();
    }

    public void load(String placementId) {
        loader.requestAd(placementId);
    }

    public void show() {
        if (AdSdk.getContext() != null) {
            ZenmevoVideoActivity.launch(AdSdk.getContext(), listener);
        }
    }

    /**
     * onClosed and destroy do the same thing: they clear the loader's cached ad.
     */
    public void onClosed() {
        loader.clearCachedAd();
    }

    public void destroy() {
        loader.clearCachedAd();
    }
}
