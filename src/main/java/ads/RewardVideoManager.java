/*
 * Wraps loading, showing and event reporting for one rewarded-video ad slot on top of the
 * BigoAdSdk loader classes. Construction stores the app and slot ids, then either registers with
 * SdkInitCallbacks and waits for onSdkReady or, when the SDK is already initialized, marks it
 * ready at once. loadAd is guarded by the flags sdkReady, loadInProgress and adShown, so only one
 * request runs at a time and none starts while an ad is on screen. The load callbacks and an
 * 8-second main-thread timeout clear loadInProgress. The loaded ad is held until its impression
 * and then dropped, and SDK events go to analytics and to the optional AdEventListener.
 */
package ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ad.AdCallback;
import ads.listener.AdEventListener;
import analytics2.AnalyticsManager;
import app.bootstrap.AppState;
import sdkinit.SdkInitCallbacks;
import analytics2.AppContext;
import codec.StringDecoder;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

/**
 * Acts as the AdCallback for SDK initialization. Its fields are read and written without locking,
 * both from the public methods and from SDK callbacks and handler tasks.
 */
public class RewardVideoManager implements AdCallback {
    /**
     * Optional receiver of load and interaction events. Each forward checks it for null, so it can
     * be set or replaced at any time, but events fired before it is set are not replayed.
     */
    private AdEventListener<RewardVideoAd> loadListener = null;

    /**
     * The ad waiting to be shown. It is set in onAdLoaded and cleared on impression, close or load
     * error, so while it is non-null, isAdReady returns true without starting a load.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Main-looper handler used only for the load timeout. cancelLoadTimeout removes the task from
     * this same handler, so the timeout has to be posted here for the removal to work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stays true from the start of a request until onAdLoaded, onError, onAdClosed, onAdError or
     * the 8-second timeout. While it is true, loadAd does nothing.
     */
    private boolean loadInProgress = false;

    /**
     * Set by onSdkReady, or by initAutoLoad when the SDK is already initialized. Until it is true,
     * loadAd returns at once.
     */
    private boolean sdkReady;

    private boolean rewardGranted = false;

    /**
     * Set on impression and cleared on close or ad error. While it is set, no new load can start,
     * even though rewardVideoAd is already null by then.
     */
    private boolean adShown = false;

    private String appId = null;

    /**
     * Sent with every request, and also passed as both the name and the last argument of each
     * reported event.
     */
    private String slotId = null;

    /**
     * Clears only the in-progress flag and does not cancel the SDK request. A late onAdLoaded
     * therefore still stores the ad.
     */
    private Runnable loadTimeoutTask =
            new Runnable() {
                @Override
                public void run() {
                    loadInProgress = false;
                }
            };

    /**
     * Re-enters loadAd, so every guard there applies again to a retry.
     */
    private Runnable retryTask =
            new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            };
    /**
     * Counts load errors with code 1000 since the last successful load, which resets it to 0.
     */
    private int retryCount = 0;
    /**
     * The counter is incremented before it is compared with this value, so 3 allows two retries:
     * counts 1 and 2 schedule one each, and count 3 does not.
     */
    private final int maxRetries = 3;

    private static String TAG =
            StringDecoder.decode(new byte[]{},
                    "");

    /**
     * Called through AdCallback once SdkInitCallbacks has initialized the SDK. This is the path
     * that unblocks loadAd when the SDK was not ready at construction, and it loads whatever
     * autoLoad was given.
     */
    @Override
    public void onSdkReady() {
        sdkReady = true;
        // 自动加载
        loadAd();
    }

    /**
     * Init failures are ignored, so sdkReady stays false and every later loadAd returns without a
     * request.
     */
    @Override
    public void onSdkError(int errorCode, String msg) {

    }

    /**
     * Delegates to init with autoLoad false. If the SDK is already initialized, nothing loads
     * until loadAd or isAdReady is called.
     */
    public RewardVideoManager(String appId, String slotId) {
        this.init(appId, slotId);
    }

    /**
     * autoLoad only matters when the SDK is already initialized. Otherwise onSdkReady loads
     * anyway.
     */
    public RewardVideoManager(String appId, String slotId, boolean autoLoad) {
        this.initAutoLoad(appId, slotId, autoLoad);
    }

    public void init(String appId, String slotId) {
        this.initAutoLoad(appId, slotId, false);
    }

    /**
     * A false answer has a side effect: it also calls loadAd. Polling this method therefore keeps
     * a request going, subject to loadAd's guards.
     */
    public boolean isAdReady() {
        if (null != rewardVideoAd) {
            return true;
        } else {
            // 在首次加载广告之前自动加载
            // 填充广告后需要再次加载
            this.loadAd();
            return false;
        }
    }

    /**
     * Does nothing when no ad is loaded. The reference is not cleared here; that happens in
     * onAdImpression.
     */
    public void showAd() {
        if (null != rewardVideoAd) {
            rewardVideoAd.show();
        }
    }

    /**
     * Starts at most one request. The checks below are tried in order, and the first one that
     * matches ends the call silently, with no callback to the listener.
     */
    public void loadAd() {
        if (!sdkReady) {
            return;
        }
        // A slot id that is null, empty, or equal to the string StringDecoder returns here counts
        // as missing.
        if (TextUtils.isEmpty(slotId)
                || TextUtils.equals(slotId, StringDecoder.decode(new byte[]{}, ""))) {
            // no slot id, nothing to load
        } else if (loadInProgress) {
            // a load is already running
        } else if (! isNetworkAvailable(AppContext.getAppContext())) {
            // no network available
        } else if (adShown) {
            // an ad is currently showing
        } else {
            // Set before the request is built, so any loadAd call is ignored until a callback or
            // the timeout clears the flag.
            loadInProgress = true;

            RewardVideoAdRequest request =
                    new RewardVideoAdRequest.Builder().withSlotId(slotId).build();
            // message is decoded but not logged
            StringDecoder.decode(new byte[]{}, "");
            // This listener is created for each request and captures the manager, so its callbacks
            // update the shared fields directly.
            RewardVideoAdLoader adLoader =
                    new RewardVideoAdLoader.Builder()
                            .withAdLoadListener(
                                    new AdLoadListener<RewardVideoAd>() {
                                        @Override
                                        public void onAdLoaded(RewardVideoAd ad) {
                                            // message is decoded but not logged
                                            StringDecoder.decode(new byte[]{}, "");

                                            // Clears loadInProgress and removes the pending
                                            // 8-second timeout before the ad is stored.
                                            cancelLoadTimeout();

                                            rewardVideoAd = ad;
                                            // A successful load restarts the error-1000 retry
                                            // budget, so a later run of failures gets two retries
                                            // again.
                                            retryCount = 0;
                                            // Attached before loadListener.onAdLoaded runs, so a
                                            // listener that shows the ad at once already gets
                                            // these callbacks.
                                            rewardVideoAd.setAdInteractionListener(
                                                    new RewardAdInteractionListener() {

                                                        @Override
                                                        public void onAdClicked() {
                                                            // Price is 0 and currency and order id are empty for
                                                            // ad events, and slotId fills both the name and the
                                                            // source id.
                                                            reportEvent(StringDecoder.decode(new byte[]{}, ""),
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    slotId,
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    0,
                                                                    "",
                                                                    "",
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    slotId);
                                                            // The remaining interaction callbacks follow the
                                                            // same pattern: they report to analytics, then
                                                            // forward to loadListener if one is set.
                                                            trackEvent(TAG,
                                                                    StringDecoder.decode(new byte[]{}, ""));
                                                            if (null != loadListener) {
                                                                loadListener.onAdClicked();
                                                            }
                                                        }

                                                        @Override
                                                        public void onAdClosed() {
                                                            reportEvent(StringDecoder.decode(new byte[]{}, ""),
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    slotId,
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    0,
                                                                    "",
                                                                    "",
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    slotId);
                                                            trackEvent(TAG,
                                                                    StringDecoder.decode(new byte[]{}, ""));

                                                            // Clearing adShown lets the next loadAd proceed. No
                                                            // load is started here, so a new ad comes only from
                                                            // loadAd or isAdReady.
                                                            adShown = false;
                                                            // Also clears loadInProgress, so a load requested
                                                            // while the ad was showing does not stay blocked.
                                                            cancelLoadTimeout();

                                                            // Already null after the impression. Clearing it
                                                            // again covers a close that arrives without an
                                                            // impression.
                                                            rewardVideoAd = null;

                                                            if (null != loadListener) {
                                                                loadListener.onAdClosed();
                                                            }
                                                        }

                                                        @Override
                                                        public void onAdError(AdError adError) {
                                                            // Only the flags are reset here. rewardVideoAd is
                                                            // left as it was, and loadListener is not called.
                                                            cancelLoadTimeout();
                                                            adShown = false;
                                                            // error details are evaluated but not logged
                                                            StringDecoder.decode(new byte[]{}, "");
                                                            // The code and message are read, and the results
                                                            // discarded.
                                                            adError.getCode();
                                                            StringDecoder.decode(new byte[]{}, "");
                                                            adError.getMessage();
                                                        }

                                                        @Override
                                                        public void onAdImpression() {

                                                            // Dropping the ad on impression makes isAdReady
                                                            // start a new load. That load is still turned away
                                                            // until onAdClosed clears adShown, which is set just
                                                            // below.
                                                            rewardVideoAd = null;
                                                            reportEvent(StringDecoder.decode(new byte[]{}, ""),
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    slotId,
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    0,
                                                                    "",
                                                                    "",
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    slotId);
                                                            adShown = true;
                                                            if (null != loadListener) {
                                                                loadListener.onAdImpression();
                                                            }
                                                        }

                                                        @Override
                                                        public void onAdOpened() {
                                                            // Only trackEvent is called. Neither analytics nor
                                                            // loadListener hears of an open.
                                                            trackEvent(TAG,
                                                                    StringDecoder.decode(new byte[]{},
                                                                            ""));
                                                        }

                                                        @Override
                                                        public void onAdRewarded() {
                                                            // The reward is reported to analytics before
                                                            // loadListener.onAdRewarded runs.
                                                            reportEvent(StringDecoder.decode(new byte[]{}, ""),
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    slotId,
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    0,
                                                                    "",
                                                                    "",
                                                                    StringDecoder.decode(new byte[]{}, ""),
                                                                    slotId);

                                                            trackEvent(TAG,
                                                                    StringDecoder.decode(new byte[]{},
                                                                            ""));
                                                            if (null != loadListener) {
                                                                loadListener.onAdRewarded();
                                                            }
                                                        }
                                                    });
                                            // The listener is told last, after rewardVideoAd and
                                            // the interaction listener are in place.
                                            if (null != loadListener) {
                                                loadListener.onAdLoaded(ad);
                                            }
                                        }

                                        @Override
                                        public void onError(AdError adError) {
                                            // error details are evaluated but not logged
                                            StringDecoder.decode(new byte[]{}, "");
                                            adError.getCode();
                                            StringDecoder.decode(new byte[]{}, "");
                                            adError.getMessage();

                                            // Clearing the ad and the in-progress flag lets the
                                            // retry below, or any caller, start a fresh request.
                                            rewardVideoAd = null;
                                            cancelLoadTimeout();
                                            if (null != loadListener) {
                                                loadListener.onError(adError);
                                            }

                                            // error code 1000: retry after 2 seconds, up to maxRetries times
                                            if (adError.getCode() == 1000) {
                                                // With maxRetries at 3: the first 1000 error makes
                                                // the count 1 and posts a retry in 2000 ms, the
                                                // second makes it 2 and posts again, and the third
                                                // makes it 3 and stops. Other codes leave the count
                                                // unchanged and schedule nothing.
                                                retryCount++;
                                                if (retryCount < maxRetries) {
                                                    // Posted on the app's shared main handler, not this
                                                    // class's handler, so cancelLoadTimeout does not
                                                    // remove a pending retry.
                                                    AppState.getMainHandler()
                                                            .postDelayed(retryTask, 2000);
                                                }
                                            }
                                        }
                                    })
                            .build();
            // After the request is issued, an 8000 ms timeout is posted, so a request that never
            // calls back cannot keep loadAd blocked for good.
            adLoader.loadAd(request);
            // Set a timeout of 8 seconds to mark the load as complete if not
            // otherwise complete by
            // then.
            handler.postDelayed(loadTimeoutTask, 8000);
        }
    }

    private boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the app's ApplicationInfo.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Clears the flag first, so it is reset even if the removal throws. removeCallbacks is a no-op
     * when the task is not queued, so calling this twice is harmless.
     */
    private void cancelLoadTimeout() {
        try {
            loadInProgress = false;
            handler.removeCallbacks(loadTimeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadListener(AdEventListener<RewardVideoAd> loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * An empty or matching appId stops here. sdkReady stays false and slotId stays null, so loadAd
     * never does anything for this instance.
     */
    public void initAutoLoad(String appId, String slotId, boolean autoLoad) {
        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, StringDecoder.decode(new byte[]{},
                ""))) {
            // message is decoded but not logged
            StringDecoder.decode(new byte[]{}, "");
        } else {
            setAppId(appId);
            setSlotId(slotId);

            // If the SDK is not yet initialized, this object is registered with SdkInitCallbacks,
            // and onSdkReady later loads once, ignoring autoLoad.
            if (!BigoAdSdk.isInitialized()) {
                SdkInitCallbacks.getInstance().init(appId, this);
            } else {
                sdkReady = true;
                if (autoLoad) {
                    loadAd();
                }
            }
        }
    }

    private void setAppId(String appId) {
        this.appId = appId;
    }

    private void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    private void trackEvent(String tag, String trackText) {
    }

    /**
     * Passes its arguments to AnalyticsManager.recordFullEvent unchanged and in the same order.
     */
    private void reportEvent(
            String action,
            String cat,
            String name,
            String label,
            String content,
            double price,
            String currency,
            String orderId,
            String adsSourceName,
            String adsSourceId) {
        AnalyticsManager.recordFullEvent(
                action,
                cat,
                name,
                label,
                content,
                price,
                currency,
                orderId,
                adsSourceName,
                adsSourceId);
    }

    /**
     * Needs an active network that reports available. Then, on API 21 and up, any non-VPN network
     * whose state is CONNECTED counts; below 21, any NetworkInfo with isConnected counts. Example:
     * Wi-Fi CONNECTED plus a VPN gives true, because the VPN is skipped and Wi-Fi matches. A
     * device with only a VPN connected gives false. Any exception also yields false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            // The service name is decoded at run time, and the result is cast to
            // ConnectivityManager. A different type throws ClassCastException, which the catch
            // below turns into false.
            ConnectivityManager cm =
                    (ConnectivityManager)
                            context.getSystemService(
                                    StringDecoder.decode(new byte[]{}, ""));
            if (cm == null) {
                return false;
            }

            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            // 是否至少有一个网络可以使用
            if (activeNetworkInfo == null || ! activeNetworkInfo.isAvailable()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // getAllNetworks exists only from API 21, so this branch stays behind the SDK_INT
                // check that the TargetApi annotation relies on.
                Network[] networks =
                        cm.getAllNetworks(); // 获取Android设备上所有的网络类型，而不管是否已经连接
                for (Network network : networks) {
                    // 获取网络连接的信息
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo == null) {
                        continue;
                    }
                    // 忽略 VPN 连接
                    if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                        continue;
                    }

                    // 判断该网络是否已经连接上，如果连接上返回true
                    boolean result =
                            networkInfo.getState().equals(NetworkInfo.State.CONNECTED);
                    if (result) {
                        return true;
                    }
                }
            } else {
                // 获取所有网络连接的信息
                NetworkInfo[] netInfos = cm.getAllNetworkInfo();
                // A null array means no network can be checked, so the answer is false.
                if (netInfos == null) {
                    return false;
                }
                for (NetworkInfo netInfo : netInfos) {
                    // 获取连接状态为true
                    if (netInfo.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
