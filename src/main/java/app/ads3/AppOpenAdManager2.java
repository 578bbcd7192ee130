/*
 * Wraps one AppLovin MAX app-open ad in an eagerly built singleton. Callers set the Application
 * and ad unit id, attach an Activity, call init or preload to load, and call showAd to display.
 * Every refresh, load and show first needs the Application and an initialized SDK; when the SDK is
 * not ready they clear sdkInitialized so a later init tries again. The listener records the loaded
 * ad's revenue and network and clears them once the ad is displayed. It reloads after a hide or a
 * display failure. The static isShowing flag keeps a showing ad from being replaced or shown
 * again, and firstLaunch controls isBlockedNetwork.
 */
package app.ads3;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import app.ads2.AdAnalytics;
import events.AdEventListener;
import codec.StringDecoder;

public class AppOpenAdManager2 {
    /**
     * Revenue reported by the most recently loaded ad, reset to 0 when that ad is displayed or
     * fails to display.
     */
    private double revenue = 0;
    /**
     * Network of the most recently loaded ad, or null before any load and after display;
     * isBlockedNetwork reads it.
     */
    private String networkName = null;
    /**
     * Set true in onAdDisplayed and false in onAdHidden; it is static, so it is shared no matter
     * which instance's ad is on screen.
     */
    private static boolean isShowing = false;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static AppOpenAdManager2 INSTANCE = new AppOpenAdManager2();
    private AdEventListener listener = null;
    private String adUnitId = "";
    private Activity activity = null;
    private MaxAppOpenAd appOpenAd;
    private Application application;
    /**
     * Cached SDK state; init acts only while this is false, and the other entry points reset it to
     * false whenever the SDK reports not initialized.
     */
    private boolean sdkInitialized = false;
    /**
     * Starts true, so isBlockedNetwork rejects nothing until setFirstLaunch is called with a
     * nonzero value.
     */
    private boolean firstLaunch = true;

    private void refreshAd() {

        if (application == null) return;

        if (!isSdkInitialized()) {
            sdkInitialized = false;
            return;
        }

        // A ready ad from an allowed network is kept; a new load starts only when nothing is on
        // screen and the current ad is missing, not ready or blocked.
        if (!isShowing && (appOpenAd == null || !appOpenAd.isReady() || isBlockedNetwork())) {
            loadAd();
        }
    }

    public void preload() {
        StringDecoder.decode(new byte[]{}, "");
        refreshAd();
    }

    public static AppOpenAdManager2 getInstance()
    {
        return INSTANCE;
    }

    private boolean isSdkInitialized() {
        // Needs a non-null application; every caller checks that first.
        return AppLovinSdk.getInstance(application).isInitialized();
    }

    public boolean isAdReady() {
        // Also needs an attached Activity, so showAd loads instead of showing while no Activity is
        // attached.
        return appOpenAd != null && appOpenAd.isReady() && activity != null;
    }

    public void init() {
        if (!sdkInitialized) {
            sdkInitialized = isSdkInitialized();
            refreshAd();
        }
    }

    // After the first launch, an ad loaded from a matching network is treated as unusable.
    private boolean isBlockedNetwork() {
        if (TextUtils.isEmpty(networkName)) return false;
        // For example, after setFirstLaunch(0) this returns false for any network; after
        // setFirstLaunch(1) the resolved name is compared.
        if(firstLaunch == true) return false;
        String configName = AdAnalytics.resolveNetwork(networkName);
        return configName.equals(StringDecoder.decode(new byte[]{}, ""));
    }

    public AppOpenAdManager2 setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }

        // Passing the current id again returns early, so the existing ad is not dropped.
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }

        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        // Clearing the ad makes the next loadAd build a MaxAppOpenAd for the new id.
        appOpenAd = null;
        return this;
    }

    public AppOpenAdManager2 setApplication(Application application) {
        this.application = application;
        return this;
    }

    public void attachActivity(@NonNull Activity activity)
    {
        this.activity = activity;
    }

    public void detachActivity(@NonNull Activity activity)
    {
        // Clears the reference whatever Activity is passed.
        this.activity = null;
    }

    public AppOpenAdManager2 setAdUnitIdOnly(String adUnitId) {
        // Unlike setAdUnitId, accepts empty ids and keeps the current ad object.
        this.adUnitId = adUnitId;
        return this;
    }


    public double getRevenue() {
        // Scales the stored value by 1000; for example, a reported 0.0025 returns 2.5.
        return this.revenue * 1000;
    }


    public String getNetworkName() {
        return networkName;
    }

    public void setActivity(@NonNull Activity activity){
        this.activity = activity;
    }

    public void loadAd() {
        if (application == null) return;

        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, "")))
            return;

        if (!isSdkInitialized()) {
            sdkInitialized = false;
            return;
        }

        if (appOpenAd == null || isBlockedNetwork() || !appOpenAd.isReady()) {
            // The old ad is destroyed only while no ad is on screen, so a showing ad is not torn
            // down under the user.
            if (appOpenAd != null && !isShowing) {
                appOpenAd.destroy();
            }
            appOpenAd = new MaxAppOpenAd(adUnitId, application);

            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd iad) {
                    if (iad != null) {
                        // These values feed getRevenue, getNetworkName and the network check in
                        // isBlockedNetwork.
                        revenue = iad.getRevenue();
                        networkName = iad.getNetworkName();
                    }
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                }

                @Override
                public void onAdDisplayFailed(MaxAd iad, MaxError error) {
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    error.getCode();
                    StringDecoder.decode(new byte[]{}, "");
                    error.getMessage();
                    networkName = null;
                    revenue = 0;
                    // Values are cleared and a fresh load starts at once, so the failed ad is not
                    // retried.
                    loadAd();
                }

                @Override
                public void onAdDisplayed(MaxAd iad) {
                    isShowing = true;
                    // Cleared on display, so after a show isBlockedNetwork sees no network and
                    // returns false until the next load.
                    revenue = 0;
                    networkName = null;
                    AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), iad);

                    if (listener != null) {
                        listener.onDisplayed("");
                    }
                }

                @Override
                public void onAdHidden(MaxAd iad) {
                    // The flag is cleared before loadAd so the hidden ad can be destroyed and
                    // replaced.
                    isShowing = false;
                    loadAd();
                    if (listener != null) {
                        listener.onHidden("");
                    }
                }

                @Override
                public void onAdLoadFailed(String iad, MaxError error) {
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    error.getCode();
                    StringDecoder.decode(new byte[]{}, "");
                    // No retry is scheduled here; a new load happens only on a later preload,
                    // init, showAd or loadAd call.
                    error.getMessage();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);

                    if (listener != null) {
                        listener.onClicked("");
                    }
                }
            });

        }
        StringDecoder.decode(new byte[]{}, "");
        appOpenAd.loadAd();
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        if (application == null) return;

        if (!isSdkInitialized()) {
            sdkInitialized = false;
            return;
        }

        // When an ad is showing, not ready, has no Activity, or is blocked, a load starts in place
        // of the show, and the caller must call showAd again later.
        if (isShowing || !isAdReady() || isBlockedNetwork()) {
            loadAd();
            return;
        }

        appOpenAd.showAd();
    }

    public void setFirstLaunch(int firstLaunch) {
        // 0 means first launch (true); any other value, such as 1 or 2, sets false.
        this.firstLaunch = firstLaunch == 0;
    }
}
