/*
 * Requests one interstitial ad for a slot, preloads its material, keeps the parsed ad in a shared
 * cache, and relays display events to the caller's listener. requestAd posts the slot id as JSON
 * and checks the response code. It hands the data object to parseAdJson, which builds the internal
 * model and passes it to loadAd. When the material loads, the model is posted to the cache and a
 * reduced public AdInfo holding the placement id and price is kept here. show later opens the
 * interstitial activity and forwards its events with that public AdInfo, rebuilt from the cache
 * when not yet set.
 */
package com.zenmevo.adcolony.sdk.ads.interstitial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import ads.AdErrorInfo;
import ads.AdInfo;
import ads.AdListener;
import app.observers.ValueObserver;
import util.AdSdkLog;

public class InterstitialAdManager {

    /**
     * Caller's listener. It is set only through Builder and may be null, so every notification
     * below checks it first.
     */
    private AdListener callback;
    /**
     * Public view of the loaded ad, holding only placement id and price. It is set when the
     * material loads or lazily by fillAdInfo.
     */
    private AdInfo adInfo;

    public static class Builder {

        private AdListener callback;

        public Builder setCallback(AdListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each build returns a new manager, but all managers read the cache from
         * AdCache.getInstance(), so an ad loaded by one is seen by hasCachedAd on another.
         */
        public InterstitialAdManager build() {
            InterstitialAdManager manager = new InterstitialAdManager();
            manager.callback = callback;
            return manager;
        }
    }

    /**
     * Reports the tracker url of the cached ad, which is the same url preloaded by loadAd and
     * stored as the video url. It does nothing when nothing is cached or the url is empty.
     */
    private void reportClickUrl() {
        model.AdInfo adInfo = cache.AdCache.getInstance().cachedAd.getValue();
        if (adInfo != null) {
            model.AdInfo.Tracker tracker = adInfo.tracker;
            if (tracker != null) {
                String clickUrl = tracker.url;
                if (!TextUtils.isEmpty(clickUrl)) {
                    loader.ResourceLoader.with(com.zenmevo.adcolony.sdk.AdSdk.getContext()).report(clickUrl);
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    public void requestAd(String slotId) {
        // An empty or null slot id only logs a warning; the callback is not notified.
        if (TextUtils.isEmpty(slotId)) {
            AdSdkLog.logWarning(codec.StringDecoder.decode("", ""));
            return;
        }

        // With a cached ad present the request is skipped without any callback, so a caller
        // wanting a fresh ad must call clearCachedAd first.
        if (hasCachedAd()) {
            // 存在有效缓存
            return;
        }

        try {
            MediaType mediaType = MediaType.parse(codec.StringDecoder.decode("", ""));
            JSONObject json = new JSONObject();
            // The request body is a one-field JSON object carrying the slot id under a decoded
            // key.
            json.put(codec.StringDecoder.decode("", ""), slotId);

            RequestBody params = RequestBody.create(mediaType, json.toString());
            // The result arrives asynchronously through the wrapped observer. Exceptions thrown
            // while building the request reach the outer catch and are only printed.
            network.ApiClient.create(api.AdService.class).fetchAd(params)
                    .subscribe(network.ApiClient.wrap(new ValueObserver<ResponseBody>() {
                        @Override
                        public void handleError(Throwable throwable) {
                            if (callback != null) {
                                // Transport errors are reported with code -2 and the throwable's
                                // message.
                                callback.onAdLoadFailed(new AdErrorInfo(-2, throwable.getMessage()));
                            }
                            throwable.printStackTrace();
                        }

                        @Override
                        public void handleValue(ResponseBody responseBody) {
                            try {
                                // string() consumes the OkHttp body, so it can be read only once.
                                String response = responseBody.string();
                                JSONObject responseJson = new JSONObject(response);
                                // optInt yields 0 when the key is missing, so a response without a
                                // code field is treated as success.
                                int code = responseJson.optInt(codec.StringDecoder.decode("", ""));
                                if (code != 0) {
                                    // 实际上接口调用失败
                                    AdSdkLog.log(codec.StringDecoder.decode("", ""));
                                    if (callback != null) {
                                        // The server's own nonzero code is passed through together
                                        // with its message field.
                                        callback.onAdLoadFailed(new AdErrorInfo(code, responseJson.optString(codec.StringDecoder.decode("", ""))));
                                    }
                                    return;
                                }

                                // 成功拉取到广告...上报日志
                                AdSdkLog.log(codec.StringDecoder.decode("", ""));
                                // The data field is read as a string and parsed again. A missing
                                // field gives an empty string, which makes the JSONObject
                                // constructor throw and ends in a -2 failure below.
                                String dataJson = responseJson.optString(codec.StringDecoder.decode("", ""));
                                parseAdJson(dataJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parsing failures, including those thrown from parseAdJson, are
                                // reported with code -2 and the exception's text.
                                if (callback != null) {
                                    callback.onAdLoadFailed(new AdErrorInfo(-2, String.valueOf(e)));
                                }
                            }
                        }
                    }));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * On load success the cache is updated with postValue. Because of that, this can still return
     * false right after onAdLoaded until the main thread applies the value.
     */
    public boolean hasCachedAd() {
        return cache.AdCache.getInstance().cachedAd.getValue() != null;
    }

    public void clearCachedAd() {
        // LiveData.setValue must run on the main thread, unlike the postValue used when caching.
        cache.AdCache.getInstance().cachedAd.setValue(null);
    }

    /**
     * Maps the data object into the internal model, reading the nested channel, tracker and footer
     * objects each with its own fields. A missing nested object causes a NullPointerException,
     * which handleValue reports as a -2 failure.
     */
    private void parseAdJson(String adJson) throws JSONException {
        model.AdInfo adInfo = new model.AdInfo();

        JSONObject adJsonObject = new JSONObject(adJson);

        adInfo.id = adJsonObject.optString(codec.StringDecoder.decode("", ""));
        adInfo.title = adJsonObject.optString(codec.StringDecoder.decode("", ""));
        adInfo.desc = adJsonObject.optString(codec.StringDecoder.decode("", ""));
        // optDouble returns NaN when the price is absent or not numeric.
        adInfo.price = adJsonObject.optDouble(codec.StringDecoder.decode("", ""));
        adInfo.imageUrl = adJsonObject.optString(codec.StringDecoder.decode("", ""));
        adInfo.icon = new model.AdInfo.Icon();
        // The icon reuses the main image url; no separate icon field is read.
        adInfo.icon.url = adInfo.imageUrl;

        JSONObject channelJsonObject = adJsonObject.optJSONObject(codec.StringDecoder.decode("", ""));

        model.AdInfo.Channel channel = new model.AdInfo.Channel();
        channel.name = channelJsonObject.optString(codec.StringDecoder.decode("", ""));

        JSONObject channelDetailJsonObject = channelJsonObject.optJSONObject(codec.StringDecoder.decode("", ""));
        model.AdInfo.ChannelDetail channelDetail = new model.AdInfo.ChannelDetail();
        channelDetail.appId = channelDetailJsonObject.optString(codec.StringDecoder.decode("", ""));
        channelDetail.appKey = channelDetailJsonObject.optString(codec.StringDecoder.decode("", ""));
        channelDetail.slotId = channelDetailJsonObject.optString(codec.StringDecoder.decode("", ""));

        channel.detail = channelDetail;

        adInfo.channel = channel;

        JSONObject trackerJsonObject = adJsonObject.optJSONObject(codec.StringDecoder.decode("", ""));
        model.AdInfo.Tracker tracker = new model.AdInfo.Tracker();
        tracker.url = trackerJsonObject.optString(codec.StringDecoder.decode("", ""));

        JSONObject trackerDetailJsonObject = trackerJsonObject.optJSONObject(codec.StringDecoder.decode("", ""));
        model.AdInfo.TrackerDetail trackerDetail = new model.AdInfo.TrackerDetail();
        trackerDetail.impressionUrl = trackerDetailJsonObject.optString(codec.StringDecoder.decode("", ""));
        trackerDetail.clickUrl = trackerDetailJsonObject.optString(codec.StringDecoder.decode("", ""));
        trackerDetail.closeUrl = trackerDetailJsonObject.optString(codec.StringDecoder.decode("", ""));
        trackerDetail.completeUrl = trackerDetailJsonObject.optString(codec.StringDecoder.decode("", ""));
        trackerDetail.skipUrl = trackerDetailJsonObject.optString(codec.StringDecoder.decode("", ""));

        tracker.detail = trackerDetail;
        // The top-level click url and the video url are copies of tracker values, so the video url
        // equals the tracker url that loadAd preloads.
        adInfo.clickUrl = trackerDetail.clickUrl;
        adInfo.video = new model.AdInfo.VideoInfo();
        adInfo.video.url = tracker.url;

        adInfo.tracker = tracker;

        JSONObject footerJsonObject = adJsonObject.optJSONObject(codec.StringDecoder.decode("", ""));
        model.AdInfo.FooterInfo footerInfo = new model.AdInfo.FooterInfo();
        footerInfo.text = footerJsonObject.optString(codec.StringDecoder.decode("", ""));
        footerInfo.link = footerJsonObject.optString(codec.StringDecoder.decode("", ""));

        adInfo.footer = footerInfo;

        adInfo.extra = adJsonObject.optString(codec.StringDecoder.decode("", ""));
        adInfo.placementId = adJsonObject.optString(codec.StringDecoder.decode("", ""));
        // 预加载广告素材
        loadAd(adInfo);
    }

    /**
     * Preloads the ad's material from the tracker url, and only after that caches the model and
     * reports onAdLoaded. Failures at this stage use code -1.
     */
    private void loadAd(model.AdInfo adInfo) {
        if (adInfo == null) {
            AdSdkLog.logError(codec.StringDecoder.decode("", ""));
            return;
        }

        model.AdInfo.Tracker tracker = adInfo.tracker;
        if (tracker == null || TextUtils.isEmpty(tracker.url)) {
            AdSdkLog.logError(codec.StringDecoder.decode("", ""));
            if (callback != null) {
                callback.onAdLoadFailed(new AdErrorInfo(-1, "no tracker url"));
            }
            return;
        }

        loader.ResourceLoader.with(com.zenmevo.adcolony.sdk.AdSdk.getContext()).load(tracker.url, new callbacks.LoadCallback() {
            @Override
            public void onSuccess(String localUrl) {
                AdSdkLog.log(codec.StringDecoder.decode("", ""));
                if (callback != null) {
                    // The public AdInfo is replaced on each successful load, so later events from
                    // show carry the newest placement id and price.
                    InterstitialAdManager.this.adInfo = new AdInfo(adInfo.placementId, adInfo.price);
                    cache.AdCache.getInstance().cachedAd.postValue(adInfo);
                    callback.onAdLoaded(InterstitialAdManager.this.adInfo);
                }
            }

            @Override
            public void onFailure(String t, String message) {
                AdSdkLog.log(codec.StringDecoder.decode("", ""));

                if (callback != null) {
                    callback.onAdLoadFailed(new AdErrorInfo(-1, message));
                }
            }
        });
    }

    /**
     * Rebuilds the public AdInfo from the cache only when none is held. An existing value is never
     * refreshed here, and with no cached ad the field stays null.
     */
    private void fillAdInfo() {
        if (adInfo == null) {
            LiveData<model.AdInfo> adInfoLiveData = cache.AdCache.getInstance().cachedAd;
            if (adInfoLiveData != null) {
                model.AdInfo cachedAd = adInfoLiveData.getValue();
                if (cachedAd != null) {
                    adInfo = new AdInfo(cachedAd.placementId, cachedAd.price);
                }
            }
        }
    }

    public void show() {
        // Without an SDK context nothing opens and no listener method is called.
        Context context = com.zenmevo.adcolony.sdk.AdSdk.getContext();
        if (context == null) {
            return;
        }

        // Each forwarded event ignores the activity's AdInfo argument and reports this manager's
        // own, filled from the cache if needed. A click also reports the tracker url before it is
        // forwarded.
        ZenmevoInterstitialActivity.start(context, new AdListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                fillAdInfo();

                if (callback != null) {
                    callback.onAdLoaded(InterstitialAdManager.this.adInfo);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                reportClickUrl();
                fillAdInfo();

                if (callback != null) {
                    callback.onAdClicked(InterstitialAdManager.this.adInfo);
                }
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                fillAdInfo();

                if (callback != null) {
                    callback.onAdShown(InterstitialAdManager.this.adInfo);
                }
            }

            @Override
            public void onAdLoadFailed(AdErrorInfo adErrorInfo) {

            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                fillAdInfo();

                if (callback != null) {
                    callback.onAdClosed(InterstitialAdManager.this.adInfo);
                }
            }

            @Override
            public void onAdShowFailed(AdInfo adInfo, AdErrorInfo adErrorInfo) {
                fillAdInfo();

                if (callback != null) {
                    callback.onAdShowFailed(InterstitialAdManager.this.adInfo, adErrorInfo);
                }
            }
        });
    }
}
