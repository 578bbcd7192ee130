/*
 * Wraps an ad SDK so the app can load and show one rewarded video and one interstitial ad, each
 * through its own slot id. The app calls init once; when the SDK reports it is ready, a load
 * starts for each ad type. Each type keeps a set of flags (loading, showing, cached ad) that stops
 * a new load while one is in flight or an ad is on screen. A main-thread handler clears a stuck
 * loading flag after 8000 ms. SDK callbacks update these flags, send analytics events and pass
 * events to the app's listeners, and closing an ad starts the next load.
 */
package ads;

import android.annotation.TargetApi;
import android.app.Application;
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

import analytics2.AnalyticsManager;
import pelnoVo.RemoteConfig;
import ads.listener.AdEventListener;
import sdkinit.SdkInitCallbacks;
import codec.StringDecoder;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

/**
 * A process-wide singleton: the private constructor leaves getInstance as the only way to get an
 * instance, so all state below is shared by every caller.
 */
public class AdManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static AdManager instance = null;
    private Context appContext;
    private RewardVideoAd rewardVideoAd;
    private InterstitialAd interstitialAd;
    private AdEventListener adListener;
    private AdEventListener interstitialListener;

    /**
     * Bound to the main looper, so both timeout runnables posted here run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a reward load is requested until its load callback, a close, an error
     * or the 8000 ms timeout clears it; while true, loadRewardVideo returns early.
     */
    private boolean rewardLoading = false;
    /**
     * Set only in the SDK's onInitialized callback; until then both load methods return at once,
     * so calls to the ready checks made before init finishes do not start loads.
     */
    private boolean sdkReady = false;
    private boolean debugMode = false;
    /**
     * Set on impression and cleared on close or show error; while true, no new reward load starts,
     * so the next ad is fetched only after the current one is dismissed.
     */
    private boolean rewardShowing = false;
    private String rewardSlotId = null;
    // Releases the loading flag if a load has not finished in time
    private Runnable rewardTimeout = new Runnable() {
        @Override
        public void run() {
            AdManager.this.rewardLoading = false;
        }
    };

    private boolean interstitialLoading = false;
    private boolean interstitialShowing = false;
    private String interstitialSlotId = null;
    /**
     * The interstitial counterpart of rewardTimeout: it clears interstitialLoading 8000 ms after a
     * load request if no callback has cleared it first.
     */
    private Runnable interstitialTimeout = new Runnable() {
        @Override
        public void run() {
            AdManager.this.interstitialLoading = false;
        }
    };

    private AdManager() {}

    private void logEvent(String event, String format) {
    }

    /**
     * Passes all ten arguments unchanged to AnalyticsManager.recordFullEvent; every impression,
     * click, close and reward callback reports through here.
     */
    private void reportEvent(String action, String eventName, String coin, String gold, String gem, double revenue, String currency, String slotId, String ad_type, String availableAd) {
        AnalyticsManager.recordFullEvent(action, eventName, coin, gold, gem, revenue, currency, slotId, ad_type, availableAd);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            }
            if (!activeNetworkInfo.isAvailable()) {
                return false;
            }
            // On API 21 and later, each network is checked; before that, the older NetworkInfo
            // array is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] allNetworks = connectivityManager.getAllNetworks();
                for (Network network : allNetworks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    // VPN networks are skipped. A device whose only connected network is a VPN
                    // returns false, while a VPN over connected Wi-Fi returns true because the
                    // Wi-Fi entry matches.
                    if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN) {
                        if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        } else {
                            continue;
                        }
                    }
                }
            } else {
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfo == null) {
                    return false;
                }
                for (NetworkInfo networkInfo2 : allNetworkInfo) {
                    if (networkInfo2.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags; a nonzero result means the app
        // was built debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void setRewardSlotId(String id) {
        this.rewardSlotId = id;
    }

    /**
     * Clears the flag and also removes any pending timeout. Without the removal, an old timeout
     * could fire during a later load and clear that load's flag early.
     */
    private void clearRewardLoading() {
        try {
            this.rewardLoading = false;
            this.mainHandler.removeCallbacks(this.rewardTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setInterstitialSlotId(String id) {
        this.interstitialSlotId = id;
    }

    private void clearInterstitialLoading() {
        try {
            this.interstitialLoading = false;
            this.mainHandler.removeCallbacks(this.interstitialTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an interstitial load only if the SDK is ready, a usable slot id is set, no load is in
     * flight, the network is up and no interstitial is on screen. Otherwise it returns silently.
     */
    private void loadInterstitial() {
        if (!this.sdkReady) {
            return;
        }
        // An empty slot id, or one equal to the decoded constant, means no interstitial slot is
        // set up.
        if (TextUtils.isEmpty(this.interstitialSlotId) || TextUtils.equals(this.interstitialSlotId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }
        if (this.interstitialLoading || !isNetworkAvailable(this.appContext) || this.interstitialShowing) {
            return;
        }
        // The flag is set before loadAd, so calls from isInterstitialReady that arrive while the
        // request is pending return early instead of stacking requests.
        this.interstitialLoading = true;
        InterstitialAdRequest request = new InterstitialAdRequest.Builder().withSlotId(this.interstitialSlotId).build();
        InterstitialAdLoader loader = new InterstitialAdLoader.Builder().withAdLoadListener(new AdLoadListener<InterstitialAd>() {
            @Override
            public void onError(@NonNull AdError error) {
                StringDecoder.decode(new byte[]{}, "");
                error.getCode();
                StringDecoder.decode(new byte[]{}, "");
                error.getMessage();
                // A failed load drops any cached ad and frees the loading flag. The next
                // isInterstitialReady call will try again, and the interstitial listener is not
                // told.
                AdManager.this.interstitialAd = null;
                AdManager.this.clearInterstitialLoading();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                StringDecoder.decode(new byte[]{}, "");
                // The ad is cached before the flag is cleared, so isInterstitialReady returns true
                // from this point on.
                AdManager.this.interstitialAd = ad;
                AdManager.this.clearInterstitialLoading();
                AdManager.this.interstitialAd.setAdInteractionListener(new AdInteractionListener() {

                    @Override
                    public void onAdImpression() {
                        // The cached ad is dropped on impression, so isInterstitialReady turns
                        // false and showInterstitial cannot show the same ad twice. The showing
                        // flag keeps loads paused until close.
                        AdManager.this.interstitialAd = null;
                        AdManager.this.interstitialShowing = true;
                        AdManager.this.logEvent(AdManager.TAG, StringDecoder.decode(new byte[]{}, ""));
                        AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), AdManager.this.interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decode(new byte[]{}, ""), AdManager.this.interstitialSlotId);
                        if (AdManager.this.interstitialListener != null) {
                            AdManager.this.interstitialListener.onAdImpression();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), AdManager.this.interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decode(new byte[]{}, ""), AdManager.this.interstitialSlotId);
                        AdManager.this.logEvent(AdManager.TAG, StringDecoder.decode(new byte[]{}, ""));
                        if (AdManager.this.interstitialListener != null) {
                            AdManager.this.interstitialListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        AdManager.this.logEvent(AdManager.TAG, StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onAdClosed() {
                        if (AdManager.this.interstitialListener != null) {
                            AdManager.this.interstitialListener.onAdClosed();
                        }
                        AdManager.this.logEvent(AdManager.TAG, StringDecoder.decode(new byte[]{}, ""));
                        AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), AdManager.this.interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decode(new byte[]{}, ""), AdManager.this.interstitialSlotId);
                        // The showing flag must be reset before loadInterstitial, which returns
                        // early while it is true. This order is what lets a close start the next
                        // ad's load straight away.
                        AdManager.this.interstitialShowing = false;
                        AdManager.this.clearInterstitialLoading();
                        AdManager.this.loadInterstitial();
                    }

                    @Override
                    public void onAdError(@NonNull AdError error) {
                        // A show error resets all three pieces of state but starts no reload; a
                        // new load waits for the next isInterstitialReady call.
                        AdManager.this.clearInterstitialLoading();
                        AdManager.this.interstitialShowing = false;
                        AdManager.this.interstitialAd = null;
                        StringDecoder.decode(new byte[]{}, "");
                        error.getCode();
                        StringDecoder.decode(new byte[]{}, "");
                        error.getMessage();
                    }
                });
            }
        }).build();
        loader.loadAd(request);
        // Posted after the request is sent. If a callback arrives first, clearInterstitialLoading
        // removes it. If it fires first, the flag clears and a second load may start while the
        // first is still pending.
        this.mainHandler.postDelayed(this.interstitialTimeout, 8000L);
    }

    /**
     * Follows the same guards and flag rules as loadInterstitial for the rewarded slot. Unlike the
     * interstitial path, it also passes load errors and the loaded ad to adListener.
     */
    private void loadRewardVideo() {
        RewardVideoAdRequest request;
        if (!this.sdkReady) {
            return;
        }
        if (TextUtils.isEmpty(this.rewardSlotId) || TextUtils.equals(this.rewardSlotId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }
        if (this.rewardLoading || !isNetworkAvailable(this.appContext) || this.rewardShowing) {
            return;
        }
        this.rewardLoading = true;
        request = new RewardVideoAdRequest.Builder().withSlotId(this.rewardSlotId).build();
        RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder().withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
            @Override
            public void onError(AdError error) {
                StringDecoder.decode(new byte[]{}, "");
                error.getCode();
                StringDecoder.decode(new byte[]{}, "");
                error.getMessage();
                AdManager.this.rewardVideoAd = null;
                // The app's listener hears about a failed reward load only after the flag is free,
                // so it can retry through isRewardVideoReady from inside onError.
                AdManager.this.clearRewardLoading();
                if (AdManager.this.adListener != null) {
                    AdManager.this.adListener.onError(error);
                }
            }

            @Override
            public void onAdLoaded(RewardVideoAd ad) {
                StringDecoder.decode(new byte[]{}, "");
                AdManager.this.clearRewardLoading();
                AdManager.this.rewardVideoAd = ad;
                AdManager.this.rewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
                    @Override
                    public void onAdImpression() {
                        // The cached reference is dropped on impression, as for interstitials, so
                        // showRewardVideo does nothing until the next ad loads.
                        AdManager.this.rewardVideoAd = null;
                        AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), AdManager.this.rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decode(new byte[]{}, ""), AdManager.this.rewardSlotId);
                        AdManager.this.rewardShowing = true;
                        if (AdManager.this.adListener != null) {
                            AdManager.this.adListener.onAdImpression();
                        }
                    }


                    @Override

                    public void onAdClicked() {
                        AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), AdManager.this.rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decode(new byte[]{}, ""), AdManager.this.rewardSlotId);
                        AdManager.this.logEvent(AdManager.TAG, StringDecoder.decode(new byte[]{}, ""));
                        if (AdManager.this.adListener != null) {
                            AdManager.this.adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        AdManager.this.logEvent(AdManager.TAG, StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onAdClosed() {
                        AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), AdManager.this.rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decode(new byte[]{}, ""), AdManager.this.rewardSlotId);
                        AdManager.this.logEvent(AdManager.TAG, StringDecoder.decode(new byte[]{}, ""));
                        // Showing is cleared before the reload below, because loadRewardVideo
                        // returns early while rewardShowing is true. The app's onAdClosed runs
                        // before the new load starts.
                        AdManager.this.rewardShowing = false;
                        if (AdManager.this.adListener != null) {
                            AdManager.this.adListener.onAdClosed();
                        }
                        AdManager.this.clearRewardLoading();
                        AdManager.this.loadRewardVideo();
                    }

                    @Override
                    public void onAdError(AdError error) {
                        AdManager.this.clearRewardLoading();
                        AdManager.this.rewardShowing = false;
                        AdManager.this.rewardVideoAd = null;
                        StringDecoder.decode(new byte[]{}, "");
                        error.getCode();
                        StringDecoder.decode(new byte[]{}, "");
                        error.getMessage();
                    }

                    @Override
                    public void onAdRewarded() {
                        // Each reward callback sends an analytics event first and then notifies
                        // the app's listener.
                        AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), AdManager.this.rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decode(new byte[]{}, ""), AdManager.this.rewardSlotId);
                        AdManager.this.logEvent(AdManager.TAG, StringDecoder.decode(new byte[]{}, ""));
                        if (AdManager.this.adListener != null) {
                            AdManager.this.adListener.onAdRewarded();
                        }
                    }
                });
                // The listener is called only after the interaction listener is attached, so it
                // may call showRewardVideo at once without missing impression or reward events.
                if (AdManager.this.adListener != null) {
                    AdManager.this.adListener.onAdLoaded(ad);
                }
            }
        }).build();
        loader.loadAd(request);
        this.mainHandler.postDelayed(this.rewardTimeout, 8000L);
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Debug mode follows the app's debuggable flag. If RemoteConfig has a non-empty app id, it is
     * added as an extra under the decoded key; otherwise the config carries only the app id and
     * debug flag.
     */
    private AdConfig buildAdConfig(String appId) {
        String bidAppCode = RemoteConfig.getInstance().getAppId();
        if (TextUtils.isEmpty(bidAppCode)) {
            return new AdConfig.Builder().setAppId(appId).setDebug(this.isDebuggable(appContext)).build();
        }
        return new AdConfig.Builder().setAppId(appId).setDebug(this.isDebuggable(appContext)).addExtra(StringDecoder.decode(new byte[]{}, ""), bidAppCode).build();
    }

    /**
     * Stores the context before checking the app id, so an invalid id still leaves appContext set.
     * The early return comes before the slot ids are saved and before SDK initialization, so
     * sdkReady stays false and no ads ever load.
     */
    public void init(Application application, String appId, String rewardSlotId, String interstitialSlotId) {
        appContext = application;

        if (TextUtils.isEmpty(appId) ||
                TextUtils.equals(appId, StringDecoder.decode(new byte[]{}, ""))) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }

        this.debugMode = this.isDebuggable(application);
        setRewardSlotId(rewardSlotId);
        setInterstitialSlotId(interstitialSlotId);
        // In the callback, sdkReady must be set before both loads, because each load returns at
        // once while it is false. SdkInitCallbacks is notified with the same app id first.
        BigoAdSdk.initialize(appContext, this.buildAdConfig(appId), new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                SdkInitCallbacks.getInstance().onSdkInitialized(appId);
                AdManager.this.sdkReady = true;
                AdManager.this.loadRewardVideo();
                AdManager.this.loadInterstitial();
            }
        });
    }

    /**
     * Replaces any earlier listener; it receives only rewarded-video events, and null turns the
     * forwarding off.
     */
    public void setAdListener(AdEventListener listener) {
        this.adListener = listener;
    }

    /** The interstitial's own listener: the reward video's events go to setAdListener's. */
    public void setInterstitialListener(AdEventListener listener) {
        this.interstitialListener = listener;
    }

    /**
     * Also works as a load trigger: when nothing is cached, it starts a load if the guards allow.
     * For example, a call while the first load is pending returns false and starts nothing,
     * because rewardLoading is set.
     */
    public boolean isRewardVideoReady() {
        if (this.rewardVideoAd != null) {
            return true;
        }
        loadRewardVideo();
        return false;
    }

    /**
     * Does nothing when no ad is cached, which includes the time after an impression until the
     * next load completes.
     */
    public void showRewardVideo() {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.show();
        }
    }

    /**
     * Same contract as isRewardVideoReady: it returns whether an interstitial is cached, and if
     * none is, it starts a load when the guards allow.
     */
    public boolean isInterstitialReady() {
        if (this.interstitialAd != null) {
            return true;
        }
        this.loadInterstitial();
        return false;
    }

    /**
     * Does nothing when no interstitial is cached. The cached ad is dropped on impression, so each
     * loaded ad is shown once.
     */
    public void showInterstitial() {
        if (this.interstitialAd != null) {
            this.interstitialAd.show();
        }
    }
}
