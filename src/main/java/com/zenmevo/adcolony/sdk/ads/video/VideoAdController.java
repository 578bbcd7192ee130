/*
 * Wraps a VideoAdManager for one placement and relays its events to an optional outside
 * AdStateListener, which is called only when it is non-null. The loaded flag stops load() from
 * sending a second request while one is pending. A VideoAdControllerBuilder sets the listener and
 * the placement id, and load, show, isReady and destroy then delegate to the manager. The flag is
 * set when load() sends a request and cleared on a load result or on close.
 */
package com.zenmevo.adcolony.sdk.ads.video;

import ads.AdErrorInfo;
import ads.AdInfo;
import app.events.AdStateListener;

/**
 * 激励视频广告
 */
public class VideoAdController {

    /**
     * 广告状态监听
     */
    private AdStateListener listener;

    /**
     * 广告ID
     */
    private String placementId;

    /**
     * 加载标记
     */
    private boolean loaded = false;

    /**
     * 广告加载器, 转发各广告事件到外部监听
     */
    private VideoAdManager controller = new VideoAdManager.Builder()
            .listener(new AdStateListener() {
                @Override
                public void onAdClosed(AdInfo adInfo) {
                    // On close the manager is told first, then the flag is cleared so the next
                    // load() can request a fresh ad, and only then is the outside listener
                    // notified.
                    controller.onClosed();
                    loaded = false;
                    if (listener != null) {
                        listener.onAdClosed(adInfo);
                    }
                }

                @Override
                public void onAdLoaded(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdLoaded(adInfo);
                    }
                    // Clearing the flag after a successful load lets load() send again, so the
                    // flag only guards overlapping requests; readiness is checked through
                    // isReady().
                    loaded = false;
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onAdShowFailed(AdInfo adInfo, AdErrorInfo adErrorInfo) {
                    if (listener != null) {
                        listener.onAdShowFailed(adInfo, adErrorInfo);
                    }
                }

                @Override
                public void onAdShown(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdShown(adInfo);
                    }
                }

                @Override
                public void onVideoCompleted(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onVideoCompleted(adInfo);
                    }
                }

                @Override
                public void onAdLoadFailed(AdErrorInfo adErrorInfo) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adErrorInfo);
                    }
                    // A failed load also clears the flag, so the caller can retry with load().
                    loaded = false;
                }
            }).build();

    /**
     * 检查广告是否已经准备好可以展示了
     *
     * @return 如果广告播放的准备工作已经完成, 返回true, 否则false
     */
    public boolean isReady() {
        if (controller != null) {
            return controller.isReady();
        }
        return false;
    }

    /**
     * 加载广告
     */
    public void load() {
        if (controller != null) {
            // Calls made while a request is outstanding are dropped. placementId is whatever the
            // builder set, or null if placementId() was never called.
            if (!loaded) {
                controller.load(placementId);
                loaded = true;
            }
        }
    }

    /**
     * 展示广告
     */
    public void show() {
        if (controller != null) {
            controller.show();
        }
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }
    }

    public static class VideoAdControllerBuilder {

        private AdStateListener listener;

        private String placementId;

        /**
         * Copies the listener and placement id into a new controller. The manager comes from the
         * field initializer, so each built controller owns its own manager.
         */
        public VideoAdController build() {
            VideoAdController videoAdController = new VideoAdController();
            videoAdController.listener = this.listener;
            videoAdController.placementId = this.placementId;
            return videoAdController;
        }

        public VideoAdControllerBuilder listener(AdStateListener listener) {
            this.listener = listener;
            return this;
        }

        public VideoAdControllerBuilder placementId(String placementId) {
            this.placementId = placementId;
            return this;
        }
    }
}
