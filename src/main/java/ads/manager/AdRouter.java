/*
 * Routes the app's ad calls to several singleton ad managers and relays their events to four
 * callback fields that the app sets. init installs forwarding listeners on AdQueueManager and
 * BannerManager. Each forwarder reads its field when an event arrives and skips null, so callbacks
 * can be set before or after init. The parse methods take JSON config strings, pass non-empty
 * arrays to queues, AdFacade or AdManager, and set a per-method flag so the main part is applied
 * once. The display methods show a banner when AdQueueManager has one for the placement; otherwise
 * they signal onBeforeShow(true) and request an interstitial.
 */
package ads.manager;

import app.ads3.BannerManager;
import app.ads3.ImpressionTracker;
import app.ads3.InterstitialAdManager;
import app.ads4.InterstitialAdQueue;
import app.ads4.PreloadAdManager;
import app.ads4.RewardedAdQueue;
import app.applovin.AppLovinManager;
import app.bootstrap.AppConfig;
import app.util.FlagStore;
import ads.sdk.facade.AdFacade;
import analytics2.AnalyticsManager;
import app.bootstrap.AppState;
import codec.StringDecoder;
import callback.AdEventListener;
import ads.base.AdItemBase;
import ads.base.AdObject;
import ads.base.BannerAdBase;
import ads.listener.RewardedAdListener;
import ads.listener.AdItemListener;
import ads.listener.AdObjectListener;
import callbacks.AdCallback;
import callbacks.InterstitialCallback;
import callbacks.RewardCallback;
import callbacks.StatusCallback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告管理器
 */
public class AdRouter {

    // 配置应用标志
    private boolean configApplied = false;
    /**
     * Set by parseExtraConfig only after all its loads finish without an exception; once true,
     * later calls return right after logging.
     */
    private boolean extrasApplied = false;

    /**
     * Public and set by applySdkConfig after AdManager.parseConfig returns; any caller can clear
     * it, which lets the next applySdkConfig pass its config again.
     */
    public boolean sdkConfigured = false;
    /**
     * Set by parseBannerConfig only when its network array is non-empty; until then, each call can
     * apply the preload, impression and plugin arrays again.
     */
    private boolean secondaryConfigApplied = false;
    /**
     * Set by parsePluginConfig only in a matching mode with a non-empty array, so a call in a
     * non-matching mode leaves the way open for a later one.
     */
    private boolean pluginConfigApplied = false;
    /**
     * Set by parseRewardConfig once a non-empty impression array reaches
     * AdFacade.updateBannerConfig.
     */
    private boolean rewardConfigApplied = false;
    /**
     * Set by parseInterstitialConfig only when the network array is non-empty; preload or
     * impression arrays alone leave it false.
     */
    private boolean interstitialConfigApplied = false;

    /**
     * Tag for every FlagStore.recordEventName call in this class; filled once by the static
     * initializer below.
     */
    private static String logTag = "";

    static {
        logTag = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Gets the interstitial listener's close, click and show-failure events, plus onBeforeShow
     * before each interstitial request: false from openAd, true from the banner-fallback paths.
     */
    private StatusCallback statusListener = null;
    /**
     * Gets the events of the listener that registerBannerCallbacks gives AdQueueManager; set
     * through setRewardListener.
     */
    private RewardCallback adListener = null;

    /**
     * Gets the events of the listener that registerRewardedCallbacks gives AdQueueManager; set
     * through setInterstitialListener.
     */
    private InterstitialCallback interstitialListener = null;

    /**
     * Gets BannerManager's placement-keyed events; onAdDisplayed arrives as onAdShown and
     * onAdHidden as onAdClosed.
     */
    private AdCallback nativeListener = null;

    /**
     * Eager singleton created when the class loads; all the state here is shared by every caller
     * of getInstance.
     */
    private static final AdRouter instance = new AdRouter();
    /**
     * Epoch milliseconds of the last interstitial close or show failure; 0 until the first one.
     */
    private long lastTimeMillis = 0;

    private AdRouter() {
    }

    /**
     * 注册广告事件回调并转发给监听器
     */
    private void registerInterstitialCallbacks(Activity activity) {
        // InterstitialAdManager gets the activity before the listener is installed; both steps run
        // again on each init.
        InterstitialAdManager.getInstance().loadWithActivity(activity);

        AdQueueManager.getInstance().setInterstitialListener(new AdObjectListener() {
            @Override
            public void onAdClosed(AdObject info) {
                if (statusListener != null) {
                    statusListener.onAdClosed(info);
                }

                // Stamped after the callback, and even with no statusListener set, so
                // getLastTimeMillis reflects when this ad ended.
                updateLastTime();
            }

            @Override
            public void onAdClicked(AdObject info) {
                if (statusListener != null) {
                    statusListener.onAdClicked(info);
                }
            }

            @Override
            public void onAdShowFailed(AdObject info) {
                if (statusListener != null) {
                    statusListener.onAdShowFailed(info);
                }
                // A failed show stamps the time just as a close does, so getLastTimeMillis cannot
                // tell the two apart.
                updateLastTime();
            }
        });
    }

    /**
     * Builds a JSON payload: params holds eventType under one decoded key, and holds each of p1 to
     * p3 under its own key only when non-empty, so null or empty values are left out. root holds
     * one fixed decoded pair plus params and is sent by AnalyticsManager.sendRaw. Any exception is
     * printed and swallowed, so callers never see a failure. Every caller here passes null for p1
     * and p2 and the name or placement as p3.
     */
    private void reportEvent(String eventType, String p1, String p2, String p3) {
        try {
            JSONObject root = new JSONObject();
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(new byte[]{}, ""), eventType);
            if (!TextUtils.isEmpty(p1)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), p1);
            }
            if (!TextUtils.isEmpty(p2)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), p2);
            }
            if (!TextUtils.isEmpty(p3)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), p3);
            }

            root.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            root.put(StringDecoder.decode(new byte[]{}, ""), params);

            AnalyticsManager.sendRaw(StringDecoder.decode(new byte[]{}, ""), root);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册广告事件回调并转发给监听器
     */
    private void registerRewardedCallbacks(Activity activity) {
        // Forwards the four rewarded-listener events one to one to interstitialListener, reading
        // the field at each event.
        AdQueueManager.getInstance().setRewardedListener(new RewardedAdListener() {
            @Override
            public void onAdLoaded(BannerAdBase info) {
                if (interstitialListener != null) {
                    interstitialListener.onAdLoaded(info);
                }
            }

            @Override
            public void onAdShown(BannerAdBase info) {
                if (interstitialListener != null) {
                    interstitialListener.onAdShown(info);
                }
            }

            @Override
            public void onAdClicked(BannerAdBase info) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked(info);
                }
            }

            @Override
            public void onAdClosed(BannerAdBase info) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClosed(info);
                }
            }
        });
    }

    /**
     * Installs the forwarding listener before the chained showInBanner call, so events from this
     * first display already reach nativeListener; activity and adLayout go straight to
     * BannerManager.
     */
    private void initNativeAds(Activity activity, ViewGroup adLayout) {
        BannerManager.getInstance().setAdEventListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String placement) {
                if (nativeListener != null) {
                    nativeListener.onAdLoaded(placement);
                }
            }

            @Override
            public void onAdLoadFailed(String placement) {
                if (nativeListener != null) {
                    nativeListener.onAdLoadFailed(placement);
                }
            }

            @Override
            public void onAdDisplayed(String placement) {
                if (nativeListener != null) {
                    nativeListener.onAdShown(placement);
                }
            }

            @Override
            public void onAdClicked(String placement) {
                if (nativeListener != null) {
                    nativeListener.onAdClicked(placement);
                }
            }

            @Override
            public void onAdHidden(String placement) {
                if (nativeListener != null) {
                    nativeListener.onAdClosed(placement);
                }
            }

            @Override
            public void onAdShowFailed(String placement) {
                if (nativeListener != null) {
                    nativeListener.onAdShowFailed(placement);
                }
            }
        }).showInBanner(activity, adLayout);
    }

    /**
     * 注册广告事件回调并转发给监听器
     */
    private void registerBannerCallbacks(Activity activity) {
        // ImpressionTracker starts tracking the activity before the banner listener is installed.
        ImpressionTracker.getInstance().trackActivity(activity);
        AdQueueManager.getInstance().setBannerListener(new AdItemListener() {
            @Override
            public void onAdLoaded(AdItemBase info) {
                if (adListener != null) {
                    adListener.onAdLoaded(info);
                }
            }

            @Override
            public void onAdShown(AdItemBase info) {
                if (adListener != null) {
                    adListener.onAdShown(info);
                }
                // Runs whether or not adListener is set, so InterstitialAdManager learns of every
                // show reported by this listener.
                InterstitialAdManager.getInstance().recordShowTime();
            }

            @Override
            public void onAdClicked(AdItemBase info) {
                if (adListener != null) {
                    adListener.onAdClicked(info);
                }
            }

            @Override
            public void onAdClosed(AdItemBase info) {
                if (adListener != null) {
                    adListener.onAdClosed(info);
                }
            }
        });
    }

    /**
     * new Date().getTime() gives the current wall-clock time in epoch milliseconds.
     */
    private void updateLastTime() {
        lastTimeMillis = new Date().getTime();
    }

    public static AdRouter getInstance() {
        return instance;
    }

    /**
     * Same as showSplashAd but uses the activity AppState reports as current; count goes to
     * BannerManager unchanged.
     */
    public void showSplashAdDefault(int count) {
        BannerManager.getInstance().showSplash(AppState.getCurrentActivity(), count);
    }

    public void showSplashAd(Activity activity, int count) {
        BannerManager.getInstance().showSplash(activity, count);
    }

    /**
     * Opens the AppLovin ads screen, installs the three AdQueueManager forwarders along with the
     * interstitial preparation, and then starts the banner display in nativeContainer. The display
     * comes last because it shows at once. Repeated calls run every step again.
     */
    public void init(Activity activity, ViewGroup nativeContainer) {
        AppLovinManager.openAdsScreen(activity);
        registerRewardedCallbacks(activity);
        registerBannerCallbacks(activity);
        registerInterstitialCallbacks(activity);
        initNativeAds(activity, nativeContainer);
    }

    /**
     * Requests an interstitial directly, whether or not isAdReady would report one;
     * onBeforeShow(false) marks this path apart from the fallback paths, which pass true.
     */
    public void openAd(Activity activity, String placement) {
        if (statusListener != null) {
            statusListener.onBeforeShow(false);
        }

        AdQueueManager.getInstance().showInterstitial(activity, placement);
    }

    public void setInterstitialListener(InterstitialCallback listener) {
        this.interstitialListener = listener;
    }

    public void setNativeListener(AdCallback listener) {
        this.nativeListener = listener;
    }

    public void setStatusListener(StatusCallback listener) {
        this.statusListener = listener;
    }

    // 设置广告事件监听器
    public void setRewardListener(RewardCallback listener) {
        this.adListener = listener;
    }

    /**
     * True when AdQueueManager has an interstitial for the placement; isAdAvailable also accepts a
     * banner.
     */
    public boolean isAdReady(String placement) {
        return AdQueueManager.getInstance().isInterstitialAvailable(placement);
    }

    // 解析插屏广告配置
    public void parseInterstitialConfig(String config) {
        StringDecoder.decode(new byte[]{}, "");
        // Records the call with the raw config appended before any check, so empty and repeated
        // calls are logged as well.
        FlagStore.recordEventName(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }

        // Only a non-empty network array sets this flag; an exception or a missing network array
        // leaves later calls free to try again.
        if (interstitialConfigApplied) return;

        try {
            JSONObject root = new JSONObject(config);
            // Parsing goes on when any of three decoded keys is present; optJSONArray yields null
            // for absent or non-array values, which the length checks below skip.
            if (root.has(StringDecoder.decode(new byte[]{}, "")) || root.has(StringDecoder.decode(new byte[]{}, "")) || root.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray network = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONArray impression = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONArray preload = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

                if (network != null && network.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    AdQueueManager.getInstance().loadInterstitialConfig(network);

                    interstitialConfigApplied = true;
                }

                // In a matching mode, a non-empty preload array wins and the impression array is
                // then ignored: preload [a] plus impression [b] sends only [a] to
                // InterstitialAdQueue. This branch is separate from the network one, so it can
                // apply while the flag stays false.
                if (AppConfig.isModeMatch()) {
                    if (preload != null && preload.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        InterstitialAdQueue.getInstance().parseAds(preload);
                    } else if (impression != null && impression.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        AdFacade.updateFullScreenConfig(impression);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // 方法: 显示广告
    public void displayAd(String placement) {
        // A banner for the placement is shown first; only without one does statusListener get
        // onBeforeShow(true), and an interstitial is then requested on AppState's current
        // activity.
        if (AdQueueManager.getInstance().isBannerAvailable(placement)) {
            AdQueueManager.getInstance().showBanner(AppState.getCurrentActivity(), placement);
        } else {
            if (statusListener != null) {
                statusListener.onBeforeShow(true);
            }

            AdQueueManager.getInstance().showInterstitial(AppState.getCurrentActivity(), placement);
        }
    }

    // 解析广告配置
    public void parseAdConfig(String config) {
        StringDecoder.decode(new byte[]{}, "");
        // Logged before the empty, level and flag checks, so every call is recorded.
        FlagStore.recordEventName(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }

        // Without max level the call records a separate event and returns before the flag check,
        // leaving configApplied false.
        if (!AppConfig.isLevelMax()) {
            FlagStore.recordEventName(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // configApplied is set only when the basic array is non-empty and has reached
        // loadRewardedConfig.
        if (configApplied) return;
        try {
            JSONObject root = new JSONObject(config);

            if (root.has(StringDecoder.decode(new byte[]{}, "")) || root.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray basic = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONArray extended = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

                if (basic != null && basic.length() > 0) {
                    AdQueueManager.getInstance().loadRewardedConfig(basic);
                    configApplied = true;
                }

                // In a matching mode the extended array goes to RewardedAdQueue whether or not
                // basic is present, so it is parsed again on each call until basic sets the flag.
                if (AppConfig.isModeMatch() && extended != null && extended.length() > 0) {
                    RewardedAdQueue.getInstance().parseAds(extended);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delegates to openAd with AppState's current activity, so onBeforeShow(false) fires here too.
     */
    public void openDefaultAd(String placement) {
        openAd(AppState.getCurrentActivity(), placement);
    }

    /**
     * 解析 Banner ad 配置
     */
    public void parseBannerConfig(String config) {
        StringDecoder.decode(new byte[]{}, "");
        FlagStore.recordEventName(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }

        // Of the four arrays read below, only a non-empty network array sets this flag.
        if (secondaryConfigApplied) return;
        try {
            JSONObject root = new JSONObject(config);
            if (root.has(StringDecoder.decode(new byte[]{}, "")) || root.has(StringDecoder.decode(new byte[]{}, "")) || root.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray network = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

                JSONArray impression = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONArray plugins = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONArray preload = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

                if (network != null && network.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    AdQueueManager.getInstance().loadBannerConfig(network);

                    secondaryConfigApplied = true;
                }

                // As in parseInterstitialConfig, preload takes precedence over impression in a
                // matching mode; the chosen array goes to PreloadAdManager or to
                // AdFacade.updateRewardConfig.
                if (AppConfig.isModeMatch()) {
                    if (preload != null && preload.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        PreloadAdManager.getInstance().parseAds(preload);
                    } else if (impression != null && impression.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        AdFacade.updateRewardConfig(impression);
                    }
                }

                // Plugin arrays are applied here without the mode check, whereas parsePluginConfig
                // sends its array to the same AdFacade.updateSplashConfig only in a matching mode.
                if (plugins != null && plugins.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    AdFacade.updateSplashConfig(plugins);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends reportEvent with a fixed decoded type and eventName as the third extra; the other two
     * extras are null and so are left out.
     */
    public void logEvent(String eventName) {
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, eventName);
    }

    /**
     * True when AdQueueManager has a rewarded ad ready; refreshAd checks it before showing.
     */
    public boolean isLoaded() {
        return AdQueueManager.getInstance().isRewardedReady();
    }

    /**
     * Time of the last interstitial close or show failure; 0 means neither has happened yet.
     */
    public long getLastTimeMillis() {
        return this.lastTimeMillis;
    }

    /**
     * Same routing as displayAd, but on the caller's activity.
     */
    public void displayAdIn(Activity activity, String placement) {
        if (AdQueueManager.getInstance().isBannerAvailable(placement)) {
            AdQueueManager.getInstance().showBanner(activity, placement);
        } else {
            if (statusListener != null) {
                statusListener.onBeforeShow(true);
            }

            AdQueueManager.getInstance().showInterstitial(activity, placement);
        }
    }

    /**
     * True when either a banner or an interstitial can be shown, matching the two branches of the
     * display methods.
     */
    public boolean isAdAvailable(String placement) {
        return AdQueueManager.getInstance().isBannerAvailable(placement) || isAdReady(placement);
    }

    /**
     * Only BannerManager is destroyed; the AdQueueManager listeners and the callback fields stay
     * in place.
     */
    public void release() {
        BannerManager.getInstance().destroy();
    }

    /**
     * The event is reported before routing, so it is sent even when neither ad kind then shows.
     */
    public void showAdAndLog(Activity activity, String placement) {
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placement);
        if (AdQueueManager.getInstance().isBannerAvailable(placement)) {
            AdQueueManager.getInstance().showBanner(activity, placement);
        } else {
            if (statusListener != null) {
                statusListener.onBeforeShow(true);
            }
            AdQueueManager.getInstance().showInterstitial(activity, placement);
        }
    }

    /**
     * Like logEvent but with its own decoded event type.
     */
    public void logAdRequest(String eventName) {
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, eventName);
    }

    // 解析插件配置
    public void parsePluginConfig(String config) {
        StringDecoder.decode(new byte[]{}, "");
        FlagStore.recordEventName(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }

        if (pluginConfigApplied) return;
        try {
            // Here the whole config is a JSON array, not an object; outside a matching mode
            // nothing is parsed and the flag stays false.
            if (AppConfig.isModeMatch()) {
                JSONArray array = new JSONArray(config);
                if (array.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    AdFacade.updateSplashConfig(array);
                    pluginConfigApplied = true;
                }
            }
        } catch (Exception e) {
            // A parse failure is swallowed, leaving pluginConfigApplied false so a later call can
            // retry.
            StringDecoder.decode(new byte[]{}, "");
            e.getMessage();
        }
    }

    /**
     * Shows a rewarded ad only when isLoaded is true; otherwise the call does nothing.
     */
    public void refreshAd() {
        if (isLoaded()) {
            AdQueueManager.getInstance().showRewarded();
        }
    }

    // 应用主配置
    public void applySdkConfig(String configData) {
        StringDecoder.decode(new byte[]{}, "");
        FlagStore.recordEventName(logTag, StringDecoder.decode(new byte[]{}, "") + configData);
        if (TextUtils.isEmpty(configData)) {
            return;
        }

        if (sdkConfigured) {
            return;
        }

        // The raw string goes to AdManager.parseConfig unparsed and outside any try block, so if
        // it throws, the flag stays false and the exception reaches the caller.
        AdManager.getInstance().parseConfig(configData);

        sdkConfigured = true;
    }

    // 解析广告配置
    public void parseRewardConfig(String config) {
        StringDecoder.decode(new byte[]{}, "");
        FlagStore.recordEventName(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }

        if (rewardConfigApplied) return;
        try {
            JSONObject root = new JSONObject(config);
            // Needs a matching mode and the key present; the impression array then goes to
            // AdFacade.updateBannerConfig and sets the flag only when non-empty.
            if (AppConfig.isModeMatch() && root.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray impression = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

                if (impression != null && impression.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    AdFacade.updateBannerConfig(impression);
                    rewardConfigApplied = true;
                }
            }
        } catch (Exception e) {
        }
    }

    // 解析扩展配置
    public void parseExtraConfig(String config) {
        StringDecoder.decode(new byte[]{}, "");
        FlagStore.recordEventName(logTag, StringDecoder.decode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }

        if (extrasApplied) return;
        try {
            JSONObject root = new JSONObject(config);
            JSONArray network = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray honor = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray cross = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray home = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray impression = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

            // For each of three slots, a non-empty slot-specific array is loaded, and otherwise
            // the network array takes its place; each loadAdsFromJson call gets its own decoded
            // slot name. A config holding only network [x] therefore loads [x] three times under
            // three names.
            if (honor != null && honor.length() > 0) {
                AdManager.getInstance().loadAdsFromJson(honor, StringDecoder.decode(new byte[]{}, ""));
            } else {
                AdManager.getInstance().loadAdsFromJson(network, StringDecoder.decode(new byte[]{}, ""));
            }
            if (cross != null && cross.length() > 0) {
                AdManager.getInstance().loadAdsFromJson(cross, StringDecoder.decode(new byte[]{}, ""));
            } else {
                AdManager.getInstance().loadAdsFromJson(network, StringDecoder.decode(new byte[]{}, ""));
            }
            if (home != null && home.length() > 0) {
                AdManager.getInstance().loadAdsFromJson(home, StringDecoder.decode(new byte[]{}, ""));
            } else {
                AdManager.getInstance().loadAdsFromJson(network, StringDecoder.decode(new byte[]{}, ""));
            }

            // A fourth slot, filled from impression or network in the same way, is loaded only at
            // max level.
            if (AppConfig.isLevelMax()) {
                if (impression != null && impression.length() > 0) {
                    AdManager.getInstance().loadAdsFromJson(impression, StringDecoder.decode(new byte[]{}, ""));
                } else {
                    AdManager.getInstance().loadAdsFromJson(network, StringDecoder.decode(new byte[]{}, ""));
                }
            }

            // Set only after every load returns; an exception in any load is printed and the flag
            // stays false, so a later call runs the loads already done again.
            extrasApplied = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like showAdAndLog but uses AppState's current activity for both the banner and the
     * interstitial path.
     */
    public void showDefaultAdAndLog(String placement) {
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placement);
        if (AdQueueManager.getInstance().isBannerAvailable(placement)) {
            AdQueueManager.getInstance().showBanner(AppState.getCurrentActivity(), placement);
        } else {
            if (statusListener != null) {
                statusListener.onBeforeShow(true);
            }

            AdQueueManager.getInstance().showInterstitial(AppState.getCurrentActivity(), placement);
        }
    }
}
