/*
 * Keeps one interstitial ad loaded for a single unit id and reloads it after each close. The
 * constructor either loads at once or, if the SDK is not yet initialized, registers with
 * SdkInitCallbacks so that onSdkReady starts the first load. load() builds the InterstitialAd once
 * with the inner adListener. That listener updates the loading and ready flags, records shown,
 * closed and clicked events with AnalyticsManager, and forwards every event to the listener given
 * to setListener. Callers poll isReady(), which also starts a load when nothing is ready, and then
 * call show().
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
import ads.AdListener;
import ad.AdCallback;
import analytics2.AnalyticsManager;
import com.zenmevo.adcolony.sdk.ads.interstitial.InterstitialAd;
import sdkinit.SdkInitCallbacks;
import analytics2.AppContext;
import codec.StringDecoder;

public class InterstitialLoader implements AdCallback {

    /**
     * Filled once by the static block below. It is used only for the empty unit id log line in
     * load().
     */
    private static String logTag = "";
    /**
     * True from the start of an SDK load until onAdLoaded or onAdLoadFailed clears it. While it is
     * true, load() returns early, so overlapping loads are rejected.
     */
    private boolean loading = false;
    /**
     * Set when an ad is shown and cleared on show failure or close. load() returns without loading
     * while it is true.
     */
    private boolean ready = false;
    private String unitId = null;
    private InterstitialAd interstitialAd;
    private AdListener listener;

    /**
     * Handed to the InterstitialAd builder, so the SDK reports every load and show event here.
     * Each method updates the flags first and then forwards the event to the external listener if
     * one is set.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded(AdInfo adInfo) {
            loading = false;
            if (listener != null) {
                listener.onAdLoaded(adInfo);
            }
        }

        @Override
        public void onAdShown(AdInfo adInfo) {
            ready = true;
            if (adInfo != null) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                adInfo.getPrice();

                // The price is divided by 1000 before it is recorded as eCPM. For example, a price
                // of 2500 is reported as 2.5.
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
            // Reloading here, right after ready is cleared and before the external listener hears
            // of the close, starts fetching the next ad at once. The other load() guards still
            // apply, such as network and loading in flight.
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
            // Clearing loading lets a later load() call try again. Nothing here schedules that
            // retry itself.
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
    };

    static {
        logTag = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * If the SDK is not initialized, the loader registers under applicationId and waits for
     * onSdkReady. Otherwise it loads right away.
     */
    public InterstitialLoader(String applicationId, String unitId) {
        this.unitId = unitId;
        if (!AdSdkManager.getInstance().isInitialized()) {
            SdkInitCallbacks.getInstance().addCallback(applicationId, this);
        } else {
            load();
        }
    }

    /**
     * Passes all ten values unchanged to AnalyticsManager.recordFullEvent.
     */
    private void reportEvent(String eventName, String event, String url, String adSource, String adAccount, double eCPM, String adSlot, String adSize, String sign, String signVer) {
        AnalyticsManager.recordFullEvent(eventName, event, url, adSource, adAccount, eCPM, adSlot,
                adSize, sign, signVer);
    }

    /**
     * Returns true only when an active network exists and reports itself available. On API 21 and
     * later, at least one non-VPN network must also be in the CONNECTED state. On older versions
     * any connected network counts. With only a VPN connected on API 21 and later, the loop finds
     * nothing and the result is false. Any exception is printed and also gives false.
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

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no ad has been built or the SDK reports it is not ready. It does not start
     * a load.
     */
    public void show() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show();
        }
    }

    /**
     * Whenever this returns false it also calls load(), so polling it keeps a load going.
     */
    public boolean isReady() {
        if (interstitialAd != null) {
            if (interstitialAd.isReady()) {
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
     * The guards run in this order: SDK initialized, no load in flight, network up, ready not set,
     * unit id not empty. Failing any of them returns without loading, and only the empty unit id
     * case is logged.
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

        // Set before the SDK call, so repeated load() calls are rejected until a load callback
        // clears it.
        loading = true;
        // The ad object is built once and reused for every later load, with the same unit id and
        // listener.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd.Builder().setAdId(unitId).setListener(adListener).build();
        }
        interstitialAd.load();
    }

    /**
     * Reached through SdkInitCallbacks for loaders that were created before the SDK finished
     * initializing.
     */
    @Override
    public void onSdkReady() {
        load();
    }

    @Override
    public void onSdkError(int code, String msg) {

    }
}
