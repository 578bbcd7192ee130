/*
 * Manages one splash ad slot with the same guarded-load pattern: ids are stored, readiness comes
 * from BigoAdSdk state or an onSdkReady callback, and loadAd issues at most one SplashAdLoader
 * request at a time. There is no timeout and no retry, so loadInProgress is cleared only by the
 * load callbacks or onAdClosed. With autoLoad set, close, finish and skip each start the next
 * load, and an ad error reloads in every case. An impression drops the stored ad and marks it
 * showing, which blocks loads until one of those events clears the mark. Load results go to an
 * AdLoadListener, interaction events go to an optional SplashAdInteractionListener, and clicks and
 * impressions are also reported to analytics.
 */
package ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.AdCallback;
import analytics2.AnalyticsManager;
import sdkinit.SdkInitCallbacks;
import analytics2.AppContext;
import codec.StringDecoder;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class SplashAdManager implements AdCallback {
    /**
     * Receives the outcome of each request, success or error. Both forwards check it for null.
     */
    private AdLoadListener<SplashAd> adLoadListener;

    /**
     * Read by the close, finish and skip callbacks to decide whether to reload. init's own first
     * load reads its parameter directly.
     */
    private boolean autoLoad;

    /**
     * Set during init from the app's FLAG_DEBUGGABLE bit.
     */
    private boolean debuggable;

    private String appId;

    /**
     * The loaded ad not yet shown. It becomes null on impression, load error or destroy, and
     * isAdReady uses it to decide whether to start a load.
     */
    private SplashAd splashAd;

    private String slotId;

    /**
     * There is no timeout here, so only onAdLoaded, onError or onAdClosed clear this flag, and
     * loadAd does nothing while it is set.
     */
    private boolean loadInProgress;

    /**
     * True from impression until close, finish, skip or an ad error. While it is true, loadAd
     * starts nothing.
     */
    private boolean adShowing;
    /**
     * Optional receiver of interaction events, forwarded before any reload starts.
     */
    private SplashAdInteractionListener interactionListener;

    private boolean sdkReady;


    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * autoLoad false means that, when the SDK is already initialized, nothing loads until loadAd
     * or isAdReady is called.
     */
    public SplashAdManager(String appId, String slotId) {
        this(appId, slotId, false);
    }

    public SplashAdManager(String appId, String slotId, boolean autoLoad) {
        init(appId, slotId, autoLoad);
    }

    /**
     * An empty or matching appId stops here. sdkReady stays false, so loadAd never requests
     * anything for this instance.
     */
    public void init(String appId, String slotId, boolean autoLoad) {
        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, StringDecoder.decode(new byte[]{},
                ""))) {
            // message is decoded but not logged
            StringDecoder.decode(new byte[]{}, "");
        } else {
            this.debuggable = isDebuggable(AppContext.getAppContext());
            setAppId(appId);
            setSlotId(slotId);
            setAutoLoad(autoLoad);

            // If the SDK is not yet initialized, this object waits for onSdkReady, which loads
            // once whatever autoLoad is.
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

    /**
     * Loads regardless of autoLoad, because it is the only trigger left when init had to wait for
     * the SDK.
     */
    @Override
    public void onSdkReady() {
        sdkReady = true;
        // 自动加载一次
        loadAd();
    }

    /**
     * Init failures are ignored, which leaves sdkReady false and every loadAd a no-op.
     */
    @Override
    public void onSdkError(int errorCode, String msg) {

    }

    /**
     * A false answer also calls loadAd, so polling keeps a request going, within loadAd's guards.
     */
    public boolean isAdReady() {
        if (null != splashAd) {
            return true;
        } else {
            loadAd();
            return false;
        }
    }

    /**
     * Does nothing without a loaded ad. The reference is cleared later, on impression.
     */
    public void showAd() {
        if (null != splashAd) {
            splashAd.show();
        }
    }

    /**
     * Releases the stored ad through the SDK and clears the reference. After an impression
     * splashAd is already null, so this does nothing then.
     */
    public void destroy() {
        if (null != splashAd) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    public void setLoadListener(AdLoadListener<SplashAd> adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setInteractionListener(SplashAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * The checks run in order, and the first match returns without telling either listener.
     */
    public void loadAd() {
        if (!sdkReady) {
            return;
        }
        if (TextUtils.isEmpty(slotId)
                || TextUtils.equals(slotId, StringDecoder.decode(new byte[]{}, ""))) {
            // no slot id, nothing to load
        } else if (loadInProgress) {
            // a load is already running
        } else if (! isNetworkAvailable(AppContext.getAppContext())) {
            // no network available
        } else if (adShowing) {
            // an ad is currently showing
        } else {
            // Marks the load as running before the request is built, so repeated calls are turned
            // away until a callback clears the flag.
            loadInProgress = true;
            SplashAdRequest request = new SplashAdRequest.Builder().withSlotId(slotId).build();
            // The listener is built for each request and writes the manager's fields directly from
            // its callbacks.
            AdLoadListener<SplashAd> loadListener =
                    new AdLoadListener<SplashAd>() {
                        // 成功后回调
                        @Override
                        public void onAdLoaded(@NonNull SplashAd ad) {
                            // The flag is cleared before the ad is stored. No timeout exists to
                            // cancel.
                            loadInProgress = false;
                            splashAd = ad;
                            // The interaction listener is attached before adLoadListener hears of
                            // the ad, so a caller that shows it at once gets every event.
                            splashAd.setAdInteractionListener(
                                    new SplashAdInteractionListener() {
                                        @Override
                                        public void onAdClicked() {
                                            // The caller is told before the click is reported to
                                            // analytics, with slotId used as both name and source
                                            // id.
                                            if (null != interactionListener) {
                                                interactionListener.onAdClicked();
                                            }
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
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // Clears both flags, so the reload below, when
                                            // autoLoad is set, is not turned away.
                                            adShowing = false;
                                            loadInProgress = false;
                                            if (null != interactionListener) {
                                                interactionListener.onAdClosed();
                                            }
                                            // 广告被关闭重新加载一次
                                            if (autoLoad) {
                                                loadAd();
                                            }
                                        }

                                        @Override
                                        public void onAdError(@NonNull AdError adError) {
                                            // error details are evaluated but not logged
                                            StringDecoder.decode(new byte[]{}, "");
                                            // The code and message are read, and the results
                                            // discarded.
                                            adError.getCode();
                                            StringDecoder.decode(new byte[]{}, "");
                                            adError.getMessage();
                                            // Only adShowing is reset here. The reload below runs
                                            // whatever autoLoad is, but it stays blocked while
                                            // loadInProgress is still set.
                                            adShowing = false;
                                            if (null != interactionListener) {
                                                interactionListener.onAdError(adError);
                                            }
                                            // 错误后重新加载一次
                                            loadAd();
                                        }

                                        @Override
                                        public void onAdFinished() {
                                            // Clears the showing mark first, so the reload below
                                            // can pass loadAd's adShowing check.
                                            adShowing = false;
                                            if (null != interactionListener) {
                                                interactionListener.onAdFinished();
                                            }
                                            // 广告播放完毕重新加载一次
                                            if (autoLoad) {
                                                loadAd();
                                            }
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            // Dropping the ad on impression makes isAdReady return
                                            // false. Loads stay blocked by adShowing until the ad
                                            // ends.
                                            splashAd = null;
                                            adShowing = true;
                                            if (null != interactionListener) {
                                                interactionListener.onAdImpression();
                                            }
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
                                        }

                                        @Override
                                        public void onAdOpened() {
                                            // Only forwarded. Nothing is reported and no state
                                            // changes.
                                            if (null != interactionListener) {
                                                interactionListener.onAdOpened();
                                            }
                                        }

                                        @Override
                                        public void onAdSkipped() {
                                            // 广告被跳过重新加载一次
                                            adShowing = false;
                                            // As with finish, adShowing is cleared before the
                                            // listener is called and before the optional reload.
                                            if (null != interactionListener) {
                                                interactionListener.onAdSkipped();
                                            }
                                            if (autoLoad) {
                                                loadAd();
                                            }
                                        }
                                    });
                            // adLoadListener is told last, once the ad and its interaction
                            // listener are in place.
                            if (null != adLoadListener) {
                                adLoadListener.onAdLoaded(ad);
                            }
                        }

                        // 失败后回调
                        @Override
                        public void onError(@NonNull AdError adError) {
                            // error details are evaluated but not logged
                            StringDecoder.decode(new byte[]{}, "");
                            adError.getCode();
                            StringDecoder.decode(new byte[]{}, "");
                            adError.getMessage();
                            // Resets all three state fields so the next loadAd starts fresh. No
                            // retry is scheduled, so another attempt needs isAdReady, loadAd or a
                            // reload callback.
                            adShowing = false;
                            loadInProgress = false;
                            splashAd = null;
                            if (null != adLoadListener) {
                                adLoadListener.onError(adError);
                            }
                        }
                    };
            SplashAdLoader adLoader =
                    new SplashAdLoader.Builder().withAdLoadListener(loadListener).build();
            // The request is issued with no timeout, so its callbacks alone decide when
            // loadInProgress is cleared.
            adLoader.loadAd(request);
        }
    }



    private boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the app's ApplicationInfo.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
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
     * Forwards all ten arguments unchanged to AnalyticsManager.recordFullEvent.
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
            String adSource,
            String adsSlotId) {
        AnalyticsManager.recordFullEvent(
                action, cat, name, label, content, price, currency, orderId, adSource, adsSlotId);
    }

    /**
     * Requires the active network to report available, then looks for any connected network: on
     * API 21 and up by state CONNECTED with VPNs skipped, below that by isConnected. Any
     * exception, such as a failed cast of the service, yields false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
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
                // Reached only on API 21 and up, where getAllNetworks exists. The TargetApi
                // annotation depends on this check.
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
                // Without an array, no network can be confirmed, so the answer is false.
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
