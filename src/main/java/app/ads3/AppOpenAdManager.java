/*
 * Keeps one shared AppLovin MAX app-open ad and reloads or shows it on request. A caller supplies
 * the Application with setApplication and a unit id with setAdUnitId or applyAdUnitId. After that,
 * initialize, onForeground and showAd drive loading through loadAdIfNeeded and loadAd. loadAd
 * builds a new MaxAppOpenAd when none exists, when it is not ready or when its network is blocked,
 * and attaches a listener. That listener records the network name, flips the static isShowing flag
 * and reloads after the ad is hidden or fails to display. The public entry points that load or
 * show do nothing while application is null or the SDK is not initialized.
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
import callback.AdEventListener;
import codec.StringDecoder;

public class AppOpenAdManager {

    /**
     * Created eagerly, so getInstance never returns null; the private constructor stops other
     * instances.
     */
    private static AppOpenAdManager INSTANCE = new AppOpenAdManager();
    private String adUnitId = "";
    private Application application;
    private Activity currentActivity = null;
    private MaxAppOpenAd appOpenAd;
    private AdEventListener listener = null;
    /**
     * Set when an ad loads and cleared on display or display failure, so isNetworkBlocked only
     * checks the ad loaded since the last show.
     */
    private String networkName = null;
    private boolean showAllowed = true;
    /**
     * Set to the SDK state by initialize and reset to false only where the SDK is found
     * uninitialized. Once set to true, later initialize calls do nothing.
     */
    private boolean isLoading = false;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Static, so it is shared across instances; it is true from onAdDisplayed until onAdHidden and
     * blocks showing and reloading during that time.
     */
    private static boolean isShowing = false;

    private AppOpenAdManager() {
    }

    private boolean isSdkInitialized() {
        return AppLovinSdk.getInstance(application).isInitialized();
    }

    public static AppOpenAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads only when nothing is on screen and the held ad is missing, not ready or blocked. A
     * ready, allowed ad is kept as it is.
     */
    private void loadAdIfNeeded() {
        if (application == null) return;
        if (!isSdkInitialized()) {
            isLoading = false;
            return;
        }
        if (!isShowing && (this.appOpenAd == null || !this.appOpenAd.isReady() || this.isNetworkBlocked())) {
            this.loadAd();
        }
    }

    /**
     * Returns true only when a network name is recorded, showing is not allowed (setShowAllowed
     * got a non-zero value), and AdAnalytics.resolveNetwork maps that name to the decoded
     * constant.
     */
    private boolean isNetworkBlocked() {
        if (TextUtils.isEmpty(this.networkName)) {
            return false;
        } else {
            return !this.showAllowed && AdAnalytics.resolveNetwork(this.networkName).equals(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void showAd() {
        if (application != null && AppLovinSdk.getInstance(application).isInitialized()) {
            if (!isSdkInitialized()) {
                isLoading = false;
                return;
            }
            // If the ad cannot be shown now, a load is started instead, so a missed show leaves an
            // ad loading for the next request.
            if (!isShowing && this.isAdReady() && !this.isNetworkBlocked()) {
                this.appOpenAd.showAd();
            } else {
                loadAd();
            }
        }
    }

    /**
     * Empty ids are ignored. A different id is stored and the held ad is dropped, so the next
     * loadAd builds one for the new id; repeating the current id keeps the existing ad.
     */
    public AppOpenAdManager setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
        } else {
            if (!TextUtils.equals(adUnitId, this.adUnitId)) {
                this.adUnitId = adUnitId;
                StringDecoder.decode(new byte[]{}, "");
                this.appOpenAd = null;
                return this;
            }
            StringDecoder.decode(new byte[]{}, "");
        }
        return this;
    }

    public void setActivity(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    public void setCurrentActivity(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    /**
     * Also requires an activity to be stored, even though the ad itself is built with the
     * application.
     */
    public boolean isAdReady() {
        return this.appOpenAd != null && this.appOpenAd.isReady() && this.currentActivity != null;
    }

    /**
     * Skipped while isLoading is true, which stops repeated calls from starting parallel loads.
     */
    public void initialize() {
        if (!isLoading) {
            isLoading = isSdkInitialized();
            loadAdIfNeeded();
        }
    }

    public AppOpenAdManager setApplication(Application application) {
        this.application = application;
        return this;
    }

    /**
     * Unlike setAdUnitId, stores the id without checks and keeps the current ad object, so the new
     * id only takes effect when loadAd next replaces the ad.
     */
    public AppOpenAdManager applyAdUnitId(String adunitId) {
        this.adUnitId = adunitId;
        return this;
    }

    public void loadAd() {
        if (application != null) {
            // Stops when the unit id is empty or equal to the decoded constant.
            if (!TextUtils.isEmpty(this.adUnitId) && !TextUtils.equals(this.adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
                if (!isSdkInitialized()) {
                    isLoading = false;
                    return;
                }
                if (this.appOpenAd == null || this.isNetworkBlocked() || !this.appOpenAd.isReady()) {
                    // The old ad is destroyed only when nothing is on screen, so an ad being
                    // displayed is not torn down under the user.
                    if (this.appOpenAd != null && !isShowing) {
                        this.appOpenAd.destroy();
                    }
                    this.appOpenAd = new MaxAppOpenAd(this.adUnitId, this.application);
                    this.appOpenAd.setListener(new MaxAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd maxAd) {
                            if (maxAd != null) {
                                networkName = maxAd.getNetworkName();
                            }
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                        }

                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {
                            // Clearing networkName here makes isNetworkBlocked return false until
                            // the next ad loads.
                            isShowing = true;
                            networkName = null;
                            AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
                            if (listener != null) {
                                listener.onAdDisplayed("");
                            }

                        }

                        @Override
                        public void onAdHidden(MaxAd maxAd) {
                            // isShowing is cleared before loadAd so the used ad can be destroyed
                            // if loadAd replaces it.
                            isShowing = false;
                            loadAd();
                            if (listener != null) {
                                listener.onAdHidden("");
                            }

                        }

                        @Override
                        public void onAdClicked(MaxAd maxAd) {
                            AdAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
                            if (listener != null) {
                                listener.onAdClicked("");
                            }

                        }

                        @Override
                        public void onAdLoadFailed(String s, MaxError maxError) {
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                            // The error code and message are read into locals here.
                            int errCode = maxError.getCode();
                            String messageLabel = StringDecoder.decode(new byte[]{}, "");
                            String errorMessage = maxError.getMessage();
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                            networkName = null;
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                            int errCode = maxError.getCode();
                            String messageLabel = StringDecoder.decode(new byte[]{}, "");
                            String errorMessage = maxError.getMessage();
                            // After a display failure, a new load is requested right away so a
                            // later show has a chance to succeed.
                            loadAd();
                        }
                    });
                }

                StringDecoder.decode(new byte[]{}, "");
                // Reached both for a freshly built ad and for an existing ready one, so loadAd is
                // called on the held ad in either case.
                this.appOpenAd.loadAd();
            }
        }
    }

    public void setShowAllowed(int isShowAllowed) {
        // Example: 0 makes showAllowed true; 1 or -1 make it false, which lets isNetworkBlocked
        // take effect.
        this.showAllowed = isShowAllowed == 0;
    }

    public void clearActivity(@NonNull Activity activity) {
        // The argument is not compared, so whichever activity is stored gets cleared.
        this.currentActivity = null;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void onForeground() {
        StringDecoder.decode(new byte[]{}, "");
        // Foreground returns reuse loadAdIfNeeded, so a ready ad is kept and only a missing, stale
        // or blocked one is reloaded.
        loadAdIfNeeded();
    }
}
