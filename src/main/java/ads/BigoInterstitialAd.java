/*
 * Wraps one Bigo interstitial ad slot: it keeps the app and slot ids, waits until the Bigo SDK is
 * ready, loads one ad at a time and forwards load, impression, click and close events to an
 * optional AdEventListener. setup either marks the SDK ready at once or hands this object to
 * SdkInitCallbacks as the callback whose onSdkReady starts loading. loadAd is gated by isSdkReady,
 * isLoading, isShowing and a network check, and its load listener fills and clears the stored ad
 * that isAdReady and show read. Failed loads with error code 1000 are retried after two seconds,
 * and an eight-second timer clears isLoading if no load result arrives.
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

import androidx.annotation.NonNull;

import ad.AdCallback;
import ads.listener.AdEventListener;
import analytics2.AnalyticsManager;
import app.bootstrap.AppState;
import sdkinit.SdkInitCallbacks;
import analytics2.AppContext;
import codec.StringDecoder;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class BigoInterstitialAd implements AdCallback {
    /**
     * Passed as the category argument to logEvent from the interaction callbacks.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Holds the loaded ad from onAdLoaded until its impression or a load error; non-null here is
     * what isAdReady reports as ready.
     */
    private InterstitialAd interstitialAd;
    /**
     * Bound to the main looper so loadTimeout runs on the UI thread; retries use AppState's main
     * handler instead, so removing callbacks here does not cancel a pending retryLoad.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a request is sent until a load result, a timeout or an ad error; while
     * set, loadAd returns early so repeated isAdReady calls do not stack requests.
     */
    private boolean isLoading = false;
    private boolean isLoaded = false;
    private boolean isSdkReady = false;
    /**
     * Set on impression and cleared on close or ad error, so no new load starts while an ad is on
     * screen.
     */
    private boolean isShowing = false;
    private String appId = null;
    private String slotId = null;
    // Clears the loading flag if no load callback arrives in time
    private Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            isLoading = false;
        }
    };
    /**
     * Posted two seconds after a load error with code 1000; it goes through every loadAd check
     * again, so it does nothing if the SDK or network is not ready at that moment.
     */
    private Runnable retryLoad = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };
    /**
     * Counts consecutive code-1000 failures and is reset to 0 by a successful load; with
     * maxRetries 3, the first and second failures schedule a retry and the third does not, so at
     * most three attempts are made in a row.
     */
    private int retryCount = 0;
    private final int maxRetries = 3;

    private AdEventListener<InterstitialAd> listener = null;

    private boolean isDebuggable(Context ctx) {
        return 0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    /**
     * Called from every load and interaction outcome: it both clears isLoading and removes the
     * pending eight-second timeout so it cannot fire later.
     */
    private void cancelTimeout() {
        try {
            isLoading = false;
            handler.removeCallbacks(loadTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Returns false when the connectivity manager is missing, there is no active network, that
     * network is not available, or an exception is thrown; otherwise the answer depends on
     * scanning every network.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context ctx) {
        try {
            // The service name comes from the decoder and the result is cast, so a wrong name
            // fails the cast and ends in the catch block, which returns false.
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (cm == null) {
                return false;
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return false;
                } else {
                    if (networkInfo.isAvailable()) {
                        // From API 21, the method returns true at the first network that is not a
                        // VPN and is CONNECTED; VPN or unconnected entries are skipped, and if
                        // none qualify the loop ends and false is returned.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Network[] networks = cm.getAllNetworks();
                            for (Network network : networks) {
                                NetworkInfo nInfo = cm.getNetworkInfo(network);
                                if (nInfo != null) {
                                    if (nInfo.getType() == ConnectivityManager.TYPE_VPN || !nInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                                        // VPN网络丢弃不用
                                    } else {
                                        return true;
                                    }
                                }
                            }
                        } else {
                            // Below API 21 the older per-type list is used, and any connected
                            // entry counts, VPN included.
                            NetworkInfo[] networks = cm.getAllNetworkInfo();
                            if (networks == null) {
                                return false;
                            } else {
                                for (NetworkInfo networkInfo1 : networks) {
                                    if (networkInfo1.isConnected()) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void resetLoadingState() {
        try {
            isLoading = false;
            handler.removeCallbacks(loadTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Forwards all ten values unchanged, in the same order, to AnalyticsManager.recordFullEvent.
     */
    private void reportEvent(String adType,
                            String adSource,
                            String adId,
                            String adPos,
                            String revenuePrecision,
                            double adValue,
                            String currency,
                            String country,
                            String adFmtName,
                            String bizId) {
        AnalyticsManager.recordFullEvent(adType, adSource, adId, adPos, revenuePrecision, adValue, currency, country, adFmtName, bizId);
    }

    private void logEvent(String adCate, String act) {
    }

    /**
     * Does nothing when no ad is stored; callers are expected to check isAdReady first.
     */
    public void show() {
        if (this.interstitialAd != null) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onSdkError(int code, String msg) {
    }

    /**
     * Invoked as the SDK-ready callback after setup handed this object to SdkInitCallbacks; it
     * always starts a load, whatever loadAd flag was passed to setup.
     */
    @Override
    public void onSdkReady() {
        this.isSdkReady = true;
        loadAd();
    }

    /**
     * Passes false for the load flag, so when the SDK is already initialized no ad is fetched
     * until loadAd or isAdReady is called.
     */
    public void init(String appId, String slotId){
        setup(appId, slotId, false);
    }

    /**
     * Not a pure check: a false result also starts a load, subject to the same gates in loadAd.
     */
    public boolean isAdReady() {
        if (this.interstitialAd != null){
            return true;
        } else {
            loadAd();
            return false;
        }
    }

    /**
     * Checks run in order: SDK ready, a usable slot id, no request in flight, network available,
     * no ad showing; failing any one returns without a request or a listener call.
     */
    public void loadAd() {
        if (!this.isSdkReady){
            return;
        }
        // An empty slot id, or one equal to the decoded value, makes the method do nothing.
        if (TextUtils.isEmpty(this.slotId) || TextUtils.equals(this.slotId, StringDecoder.decode(new byte[]{}, ""))){
        } else {
            if (this.isLoading) {
                // No response yet
                return;
            }
            if (!isNetworkAvailable(AppContext.getAppContext())) {
                return;
            }
            if (this.isShowing){
                // Showing ad
                return;
            }
            // Set before the request is built so the flag already blocks reentry if another call
            // arrives while the loader is being set up.
            this.isLoading = true;
            InterstitialAdRequest mAdRequest = new InterstitialAdRequest.Builder()
                    .withSlotId(this.slotId)
                    .build();
            StringDecoder.decode(new byte[]{}, "");
            InterstitialAdLoader mAdLoader = new InterstitialAdLoader.Builder()
                    .withAdLoadListener(new AdLoadListener<InterstitialAd>() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            StringDecoder.decode(new byte[]{}, "");
                            // A success resets the retry budget, so later failures get the full
                            // three attempts again.
                            retryCount = 0;
                            BigoInterstitialAd.this.interstitialAd = interstitialAd;
                            cancelTimeout();

                            // Attached before the listener's onAdLoaded is called, so a caller
                            // that shows the ad at once still gets impression and close events
                            // here.
                            interstitialAd.setAdInteractionListener(new AdInteractionListener() {
                                @Override
                                public void onAdError(@NonNull AdError adError) {
                                    // An error during display clears isShowing so later loads are
                                    // no longer blocked.
                                    cancelTimeout();
                                    isShowing = false;
                                    StringDecoder.decode(new byte[]{}, "");
                                    StringDecoder.decode(new byte[]{}, "");
                                }

                                @Override
                                public void onAdImpression() {
                                    // Dropping the stored ad on impression makes isAdReady return
                                    // false and load a fresh ad, since an interstitial is shown
                                    // only once.
                                    BigoInterstitialAd.this.interstitialAd = null;
                                    isShowing = true;
                                    BigoInterstitialAd.this.logEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
                                    // Ad id and business id both use the slot id; revenue is
                                    // reported as 0 and currency and country as empty strings.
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

                                    if (listener != null) {
                                        listener.onAdImpression();
                                    }
                                }

                                @Override
                                public void onAdClicked() {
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
                                    BigoInterstitialAd.this.logEvent(TAG, StringDecoder.decode(new byte[]{}, ""));

                                    if (listener != null) {
                                        listener.onAdClicked();
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    BigoInterstitialAd.this.logEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
                                }

                                @Override
                                public void onAdClosed() {
                                    BigoInterstitialAd.this.logEvent(TAG, StringDecoder.decode(new byte[]{}, ""));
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
                                    // Clearing isShowing here lifts the last block in loadAd; no
                                    // reload happens automatically, the next isAdReady or loadAd
                                    // call starts one.
                                    isShowing = false;
                                    cancelTimeout();
                                    if (listener != null) {
                                        listener.onAdClosed();
                                    }
                                }
                            });

                            if (listener != null) {
                                listener.onAdLoaded(interstitialAd);
                            }
                        }

                        @Override
                        public void onError(@NonNull AdError adError) {
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                            // This assigns the outer field, so an earlier ad that was never shown
                            // is discarded on any load error.
                            interstitialAd = null;
                            cancelTimeout();
                            // Only error code 1000 counts toward retries; other codes go straight
                            // to the listener with no retry.
                            if (adError.getCode() == 1000) {
                                retryCount++;
                                if (retryCount < maxRetries) {
                                    // Retry with a delay
                                    AppState.getMainHandler().postDelayed(retryLoad, 2000);
                                }
                            }
                            if (null != listener) {
                                listener.onError(adError);
                            }
                        }
                    }).build();
            mAdLoader.loadAd(mAdRequest);
            // The timeout only clears isLoading after eight seconds; it does not cancel the
            // request, and a result arriving later is still handled by the listener above.
            handler.postDelayed(loadTimeout, 8000);
        }
    }

    /**
     * Can be set before or after loading; events that arrive while it is null are simply not
     * forwarded.
     */
    public void setListener(AdEventListener<InterstitialAd> listener){
        this.listener = listener;
    }

    /**
     * An empty app id, or one equal to the decoded value, leaves both ids unset, and then loadAd
     * never sends a request.
     */
    public void setup(String appId, String slotId, boolean loadAd){
        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, StringDecoder.decode(new byte[]{}, ""))){
            StringDecoder.decode(new byte[]{}, "");
        } else {
            setAppId(appId);
            setSlotId(slotId);
            // If the Bigo SDK is not yet initialized, readiness and the first load wait for
            // onSdkReady.
            if (!BigoAdSdk.isInitialized()) {
                SdkInitCallbacks.getInstance().init(appId, this);
            } else {
                this.isSdkReady = true;
                // With an initialized SDK, the loadAd flag decides whether a request is sent now
                // or only on a later loadAd or isAdReady call.
                if (loadAd) {
                    loadAd();
                }
            }
        }
    }

    public BigoInterstitialAd(String appId, String slotId){
        init(appId, slotId);
    }

    /**
     * Like the two-argument constructor, except that loadnow lets an already-initialized SDK start
     * loading at once.
     */
    public BigoInterstitialAd(String appId, String slotId, boolean loadnow){
        setup(appId, slotId, loadnow);
    }
}
