/*
 * Static entry point that sends configuration, listener, show and readiness calls to singleton
 * managers. Reward calls go to app.admanager.AdManager and full-screen calls go to
 * FullScreenAdManager. The imported ads.AdManager is a different class, used only during init.
 * init stores the application context first, applies the map to the config managers, and then
 * starts each ad SDK from ids read out of the map. The splash and banner methods have empty
 * bodies.
 */
package ads.sdk.facade;

import analytics2.AppInfo;
import app.applovin.AppContextHolder;
import ads.AdManager;
import ads.loader.AdSdkManager;
import app.sdk.anythink.AnythinkInitializer;
import app.ads4.AdConfigManager;
import app.ads4.InterstitialAdManager;
import app.ads4.FullScreenAdManager;
import app.ads4.RemoteConfig;
import app.ads4.RewardAdManager;
import events.SlotEventListener;
import listeners.FullScreenListener;
import splash.AdSettings;

import codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Ad SDK facade (single entry point)
 *
 * 广告SDK门面（对外统一入口）
 *
 */
public class AdFacade {

    /**
     * Assigned once in the static block and used as the log tag in init.
     */
    private static String tag = "";

    static{
        tag = StringDecoder.decode(new byte[]{},"");
    }

    /**
     * Update reward ad configuration.
     *
     * 更新激励广告配置。
     */
    public static void updateRewardConfig(org.json.JSONArray list) {
        app.admanager.AdManager.getInstance().loadItems(list);
    }

    /**
     * Update reward ad configuration (legacy list structure).
     *
     * 更新激励广告配置（旧数据结构）。
     */
    @Deprecated
    public static void updateRewardConfigList(List<Map<String, Object>> list) {
        // JSONArray wraps each map in the list as a JSONObject, so the legacy data reaches the
        // same loadItems used by updateRewardConfig.
        app.admanager.AdManager.getInstance().loadItems(new JSONArray(list));
    }

    /**
     * Initialize SDKs and platform configuration.
     *
     * 初始化广告 SDK 与平台配置。
     */
    public static void init(Application application, Map<String, String> adMap, boolean debug) {
        // This comes first because the debug check further down reads the context back from
        // AppContextHolder.
        AppContextHolder.setContext(application);
        // These four calls run before the null check, so they receive a null adMap when none is
        // passed.
        InterstitialAdManager.getInstance().applyConfig(adMap);
        RewardAdManager.getInstance().applyConfig(adMap);
        AdConfigManager.getInstance().applyConfig(adMap);
        RemoteConfig.getInstance().reset();
        // With a null map, no ad SDK is started.
        if(adMap != null){
            String bigoAppId = adMap.get(StringDecoder.decode(new byte[]{}, ""));
            String bigoAdIdReward = adMap.get(StringDecoder.decode(new byte[]{}, ""));
            String bigoAdIdInterstitial = adMap.get(StringDecoder.decode(new byte[]{}, ""));
            // In debuggable builds, the three ids from the map are replaced with fixed values
            // before AdManager is started.
            if (AppInfo.isDebuggable(AppContextHolder.getContext())){
                Log.i(tag, StringDecoder.decode(new byte[]{}, ""));
                bigoAppId = StringDecoder.decode(new byte[]{}, "");
                bigoAdIdReward = StringDecoder.decode(new byte[]{}, "");
                bigoAdIdInterstitial = StringDecoder.decode(new byte[]{}, "");
            }
            // An id whose key is absent from the map is passed as null.
            AdManager.getInstance().init(application, bigoAppId, bigoAdIdReward, bigoAdIdInterstitial);

            Log.d(tag, StringDecoder.decode(new byte[]{}, "")+bigoAppId);

            String partnerAppId = adMap.get(StringDecoder.decode(new byte[]{}, ""));
            String partnerAppKey = adMap.get(StringDecoder.decode(new byte[]{}, ""));
            // The partner SDK is started whether or not its id and key were found.
            AnythinkInitializer.getInstance().initSdk(application,partnerAppId,partnerAppKey);

            String loaderKey = adMap.get(StringDecoder.decode(new byte[]{}, ""));

            // TextUtils.isEmpty treats both null and an empty string as empty, so the loader SDK
            // starts only when a key is present.
            if (!TextUtils.isEmpty(loaderKey)){
                AdSdkManager.getInstance().init(application,loaderKey);
            }
        }

    }

    /**
     * Set reward ad listener.
     *
     * 设置激励广告回调。
     */
    public static void setRewardListener(SlotEventListener listener) {
        app.admanager.AdManager.getInstance().setListener(listener);
    }

    /**
     * Update full-screen ad configuration.
     *
     * 更新全屏广告配置。
     */
    public static void updateFullScreenConfig(org.json.JSONArray list) {
         FullScreenAdManager.getInstance().parseAds(list);
    }

    /**
     * Set full-screen ad listener.
     *
     * 设置全屏广告回调。
     */
    public static void setFullScreenListener(FullScreenListener listener) {
        FullScreenAdManager.getInstance().setShowListener(listener);
    }

    // No-op.
    public static void updateSplashConfig(JSONArray arr) {

    }

    // No-op.
    public static void preloadSplash(Activity activity) {

    }

    // No-op.
    public static void setSplashListener(AdSettings adSettings) {

    }

    // No-op.
    public static void updateBannerConfig(JSONArray arr) {

    }



    /******** 广告展示 ********/

    /**
     * Trigger a rewarded ad show.
     *
     * 触发激励广告展示。
     */
    public static void showReward(Activity activity, String adEnum) {
        // adEnum names the placement, and showBest receives it together with the activity.
        app.admanager.AdManager.getInstance().showBest(activity, adEnum);
    }

    /**
     * Check if reward ad is ready for a placement.
     *
     * 判断激励广告是否已准备就绪。
     */
    public static boolean isRewardReady(String adEnum) {
        return app.admanager.AdManager.getInstance().hasReady(adEnum);
    }

    /**
     * Trigger a full-screen ad show.
     *
     * 触发全屏广告展示。
     */
    public static void showFullScreen(Activity activity, String adEnum) {
        // Full-screen showing uses FullScreenAdManager, not the reward manager.
        FullScreenAdManager.getInstance().showAd(activity, adEnum);
    }

    /**
     * Check if full-screen ad is ready.
     *
     * 判断全屏广告是否已加载可用。
     */
    public static boolean isFullScreenReady(String adEnum) {
        // Readiness is checked per placement through hasAd.
        return FullScreenAdManager.getInstance().hasAd(adEnum);
    }

}
