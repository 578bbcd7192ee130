/*
 * Keeps one video ad from VideoAdController loaded for a placement id, records its events with
 * AnalyticsManager and reloads after each close. Construction either loads immediately or
 * registers with SdkInitCallbacks so that onSdkReady starts the first load once the SDK is
 * initialized. load() builds the controller once with the inner adListener. Its callbacks update
 * the loading and ready flags, record shown, closed, clicked and completed events, and then
 * forward each event to the AdStateListener given to setListener. Callers poll isReady(), which
 * also triggers loading when nothing is ready, and then call show().
 */
package ads.loader;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import ads.AdErrorInfo;
import ads.AdInfo;
import ad.AdCallback;
import analytics2.AnalyticsManager;
import app.events.AdStateListener;
import com.zenmevo.adcolony.sdk.ads.video.VideoAdController;
import sdkinit.SdkInitCallbacks;
import analytics2.AppContext;
import codec.StringDecoder;

public class VideoAdLoader implements AdCallback {

    /**
     * Assigned once in the static block and used only when load() finds an empty unit id.
     */
    private static String logTag = "";
    /**
     * True while an SDK load is in flight. onAdLoaded and onAdLoadFailed clear it, and load()
     * refuses to start another until then.
     */
    private boolean loading = false;
    private boolean paused = false;
    /**
     * Becomes true when an ad is shown and false on show failure or close. load() does nothing
     * while it is true.
     */
    private boolean ready = false;
    private String unitId = null;
    private VideoAdController videoAd;
    private AdStateListener listener;

    /**
     * Given to the controller builder as its listener, so every SDK event for this placement
     * arrives here. Each callback adjusts the flags before forwarding to the external listener, if
     * one is set.
     */
    private AdStateListener adListener = new AdStateListener() {
        @Override
        public void onAdLoaded(AdInfo adInfo) {
            loading = false;
            if (listener != null) {
                listener.onAdLoaded(adInfo);
            }
        }

        @Override
        public void onAdShown(AdInfo adInfo) {
            // Two separate events are recorded for each shown ad. Both use the price divided by
            // 1000 as eCPM, so a price of 1200 is recorded as 1.2 in each.
            ready = true;
            if (adInfo != null) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                adInfo.getPrice();

                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        "",
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getPrice() / 1000.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "")
                );

                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        "",
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getPrice() / 1000.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "")
                );
            }
            if (listener != null) {
                listener.onAdShown(adInfo);
            }
        }

        @Override
        public void onAdShowFailed(AdInfo adInfo, AdErrorInfo adErrorInfo) {
            // A failed show clears ready but does not reload here. The next load comes from
            // isReady() or another load() call.
            ready = false;
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            adErrorInfo.getCode();
            StringDecoder.decode(new byte[]{}, "");
            adErrorInfo.getMessage();

            if (listener != null) {
                listener.onAdShowFailed(adInfo, adErrorInfo);
            }
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            // ready is cleared before load() runs below. Otherwise the ready guard in load() would
            // stop the reload.
            ready = false;
            if (adInfo != null) {
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        "",
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getPrice() / 1000.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "")
                );
            }

            // The next video starts loading before the external listener is told of the close.
            // Network and in-flight checks in load() can still stop it.
            load();

            if (listener != null) {
                listener.onAdClosed(adInfo);
            }
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {
            if (adInfo != null) {
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        "",
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getPrice() / 1000.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "")
                );
            }

            if (listener != null) {
                listener.onAdClicked(adInfo);
            }
        }

        @Override
        public void onAdLoadFailed(AdErrorInfo adErrorInfo) {
            // Clearing loading is what allows a later load() to try again. No retry is scheduled
            // from here.
            loading = false;
            if (adErrorInfo != null) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                adErrorInfo.getCode();
                StringDecoder.decode(new byte[]{}, "");
                adErrorInfo.getMessage();
            }
            if (listener != null) {
                listener.onAdLoadFailed(adErrorInfo);
            }
        }

        // Records a completion event, with the price divided by 1000 as eCPM like the other
        // events, and then forwards it.
        @Override
        public void onVideoCompleted(AdInfo adInfo) {
            if (adInfo != null) {
                reportEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        "",
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getPrice() / 1000.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "")
                );
            }
            if (listener != null) {
                listener.onVideoCompleted(adInfo);
            }
        }
    };

    static {
        logTag = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Without SDK initialization, the loader is registered under applicationId so the first load
     * waits for onSdkReady. With it, loading starts at once.
     */
    public VideoAdLoader(String applicationId, String unitId) {
        this.unitId = unitId;
        if (!AdSdkManager.getInstance().isInitialized()) {
            SdkInitCallbacks.getInstance().addCallback(applicationId, this);
        } else {
            load();
        }
    }

    /**
     * Forwards its ten arguments unchanged to AnalyticsManager.recordFullEvent.
     */
    private void reportEvent(String eventName, String event, String url, String adSource, String adAccount, double eCPM, String adSlot, String adSize, String sign, String signVer) {
        AnalyticsManager.recordFullEvent(eventName, event, url, adSource, adAccount, eCPM, adSlot,
                adSize, sign, signVer);
    }

    /**
     * Requires an active network that reports itself available. On API 21 and later it then needs
     * some non-VPN network whose state is CONNECTED, so a device connected only through a VPN
     * gives false. Below API 21, any connected entry from getAllNetworkInfo is enough. Exceptions
     * are printed and treated as no network.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }
            if (!networkInfo.isAvailable()) {
                return false;
            }
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivityManager.getAllNetworks();
                for (Network network:networks){
                    NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(network);
                    if (networkInfo2!=null){
                        if (networkInfo2.getType() != ConnectivityManager.TYPE_VPN && networkInfo2.getState().equals(NetworkInfo.State.CONNECTED))
                            return true;
                    }
                }
            }else {
                NetworkInfo[] infoArray = connectivityManager.getAllNetworkInfo();
                if (infoArray == null) {
                    return false;
                }
                for (NetworkInfo info : infoArray) {
                    if (info.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    /**
     * Shows only when the controller exists and reports ready. Otherwise the call is silently
     * ignored and no load is started.
     */
    public void show() {
        if (videoAd != null && videoAd.isReady()) {
            videoAd.show();
        }
    }

    /**
     * Returning false always comes with a load() call, so checking readiness also starts fetching
     * an ad.
     */
    public boolean isReady() {
        if (videoAd != null) {
            if (videoAd.isReady()) {
                return true;
            } else {
                load();
            }
        } else {
            load();
        }
        return false;
    }

    /**
     * Loading happens only when every guard passes, in order: SDK initialized, nothing in flight,
     * network available, ready not set, unit id present. Only the empty unit id case writes a log
     * line.
     */
    public void load() {
        if (!AdSdkManager.getInstance().isInitialized()) {
            return;
        }

        if (loading) {
            return;
        }

        if (!isNetworkAvailable(AppContext.getAppContext())) {
            return;
        }

        if (ready) {
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            Log.i(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Set before the SDK load so any further load() call made before a load callback returns
        // early.
        loading = true;
        // The controller is created on the first successful pass and reused for every later load.
        if (videoAd == null) {
            videoAd = new VideoAdController.VideoAdControllerBuilder().placementId(unitId).listener(adListener).build();
        }
        videoAd.load();
    }

    /**
     * Called via SdkInitCallbacks for loaders constructed before the SDK finished initializing. It
     * runs the same guarded load().
     */
    @Override
    public void onSdkReady() {
        load();
    }

    @Override
    public void onSdkError(int code, String msg) {

    }
}
