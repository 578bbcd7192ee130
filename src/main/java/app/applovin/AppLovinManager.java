/*
 * Wraps the AppLovin MAX SDK and the app's ad managers behind static calls that start the SDK,
 * assign ad unit ids and pass activity lifecycle events on. initWithConfig or initFromMap reads
 * ids from a string map, stores the map for later, then calls initSdk, which starts AppLovin and
 * sets several managers, followed by initModules, which sets the rest. applyConfig can later
 * re-read the stored map and switch four managers to other ids, or leave them alone. All state is
 * held in static fields, so every caller shares one listener, one settings map and one retry
 * counter.
 */
package app.applovin;

import app.ads3.AppOpenAdManager;
import app.ads3.AppOpenAdManager2;
import app.ads3.BannerManager;
import app.ads3.BannerAdManager;
import app.ads3.ImpressionTracker;
import app.ads3.InterstitialAdManager;
import app.ads3.InterstitialAdManager2;
import app.ads3.RewardedAdManager;
import app.ads2.AdAnalytics;
import app.identity.StoredValues;
import analytics2.AnalyticsManager;
import listeners.AdListener;
import listeners.ErrorListener;
import codec.StringDecoder;
import analytics2.AppInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppLovinManager {

    /**
     * Gives the current activity to both app-open managers, so either one can show a full-screen
     * ad over it.
     */
    public static void attachActivity(@NonNull Activity activity) {
        AppOpenAdManager2.getInstance().attachActivity(activity);
        AppOpenAdManager.getInstance().setActivity(activity);
    }

    /**
     * Undoes attachActivity on both app-open managers, so neither keeps a reference to an activity
     * that is going away.
     */
    public static void detachActivity(@NonNull Activity activity) {
        AppOpenAdManager2.getInstance().detachActivity(activity);
        AppOpenAdManager.getInstance().clearActivity(activity);
    }

    public static void onActivityStopped(@NonNull Activity activity) {

    }

    public static void onActivityStarted(@NonNull Activity activity) {

    }

    private static final String EMPTY_VALUE = "";

    // True if any of the alternate ids holds a value other than its default.
    private static boolean hasValidKeys(Map<String, String> settings) {
        String bannerId = settings.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String interId = settings.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String openId = settings.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        if (!TextUtils.isEmpty(bannerId) && !TextUtils.equals(bannerId, StringDecoder.decode(new byte[]{}, EMPTY_VALUE))) return true;
        if (!TextUtils.isEmpty(interId) && !TextUtils.equals(interId, StringDecoder.decode(new byte[]{}, EMPTY_VALUE))) return true;
        return !TextUtils.isEmpty(openId) && !TextUtils.equals(openId, StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
    }

    /**
     * On return to the foreground, one app-open manager starts loading an ad and the other is told
     * the app is in front, so an ad can be ready to show.
     */
    public static void resumeSdk() {
        AppOpenAdManager2.getInstance().preload();
        AppOpenAdManager.getInstance().onForeground();
    }

    private static void initAppOpenAds() {
        AppOpenAdManager2.getInstance().init();
        AppOpenAdManager.getInstance().initialize();
    }
    /**
     * These three values are computed once, when the class loads. Only activeId changes later,
     * through setActiveId.
     */
    private static final String LABEL = StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
    private static String expectedId = StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
    private static String activeId = StringDecoder.decode(new byte[]{}, EMPTY_VALUE);

    public static void setActiveId(String id) {
        activeId = id;
        StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
    }

    /**
     * TextUtils.equals also treats two nulls as equal, so a null passed to setActiveId matches a
     * null expectedId.
     */
    public static boolean isIdMatched() {
        return TextUtils.equals(activeId, expectedId);
    }

    /**
     * Static and never reset, so the retry limit covers the whole process. If a second start runs
     * after the limit is used up, it gets one more lookup and no retries.
     */
    private static int retryCount = 0;
    // Waits for a stored user id and hands it to AppLovin, giving up after 8 runs.
    private static final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            retryCount++;
            if (retryCount > 8) {
                return;
            }
            String id = StoredValues.getStoredValue();
            if (!TextUtils.isEmpty(id)) {
                StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
                StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
                // Once the id is set, the task does not post itself again, so the retry chain
                // ends.
                AppLovinSdk.getInstance(AppContextHolder.getContext()).setUserIdentifier(id);
            } else {
                // The task posts itself again on the main handler, so every lookup runs on the
                // main thread.
                AppContextHolder.getMainHandler().postDelayed(retryTask, 2000);
            }
        }
    };

    /**
     * Only stores the activity in AppContextHolder. Nothing is shown here.
     */
    public static void openAdsScreen(Activity activity) {
        AppContextHolder.setActivity(activity);
    }

    /**
     * Set by initWithConfig before the SDK starts, so the init callback in initAppLovin can reach
     * it. It stays null when initFromMap is used, and then no ready callback is made.
     */
    private static AdListener listener;

    // Reports SDK details, partly read through reflection, as analytics events.
    private static void collectSdkInfo(Application app) {
        try {
            trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
            trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), AppLovinSdk.VERSION);
            try {
                Class<?> vClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Method m = vClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), Context.class);
                m.setAccessible(true);
                // The method is static, so invoke gets a null receiver and the application context
                // as its only argument. The cast fails into the catch if the method returns
                // something other than a String.
                String v = (String) m.invoke(null, app.getApplicationContext());
                trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), v);
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), AppLovinSdk.VERSION);
            try {
                Class<?> vClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Field vField = vClass.getDeclaredField(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                vField.setAccessible(true);
                // A null receiver reads a static field. If the field is not static, get throws and
                // the catch skips this event.
                String v = (String) vField.get(null);
                trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), v);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> adapterClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Method adapterMethod = adapterClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                adapterMethod.setAccessible(true);
                String adapterResult = (String) adapterMethod.invoke(null);
                trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), adapterResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> moduleClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Method moduleMethod = moduleClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                moduleMethod.setAccessible(true);
                String moduleResult = (String) moduleMethod.invoke(null);
                trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), moduleResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> moduleClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Method moduleMethod = moduleClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                moduleMethod.setAccessible(true);
                String moduleResult = (String) moduleMethod.invoke(null);
                trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), moduleResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> moduleClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Method moduleMethod = moduleClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                moduleMethod.setAccessible(true);
                String moduleResult = (String) moduleMethod.invoke(null);
                trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), moduleResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> moduleClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Method moduleMethod = moduleClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                moduleMethod.setAccessible(true);
                String moduleResult = (String) moduleMethod.invoke(null);
                trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), moduleResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> moduleClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Method moduleMethod = moduleClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                moduleMethod.setAccessible(true);
                String moduleResult = (String) moduleMethod.invoke(null);
                trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), moduleResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> moduleClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Method moduleMethod = moduleClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                moduleMethod.setAccessible(true);
                String moduleResult = (String) moduleMethod.invoke(null);
                trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), moduleResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Two steps: a static no-argument method on the first class returns an object, then a
            // method declared on the second class is called on that object. No setAccessible is
            // called for the second method, so it has to be reachable as it is, or the catch takes
            // over.
            try {
                Class<?> managerClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Method getInstance = managerClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                getInstance.setAccessible(true);
                Object manager = getInstance.invoke(null);
                Class<?> cfgClass = Class.forName(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                Method getCfg = cfgClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
                String cfgVal = (String) getCfg.invoke(manager);
                trackEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), cfgVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the ad unit ids of the four managers that initSdk does not set. The app-open manager
     * also gets the Application before its id.
     */
    public static void initModules(Application app, String interstitialId, String rewardedId, String bannerId, String openId) {
        AppOpenAdManager.getInstance().setApplication(app).applyAdUnitId(openId);
        BannerAdManager.getInstance().setAdUnitId(bannerId);
        InterstitialAdManager2.getInstance().setAdUnitId(interstitialId);
        RewardedAdManager.getInstance().setAdUnitId(rewardedId);
    }

    /**
     * The order matters. The context is stored and AppLovin is started first, then analytics is
     * set up, then four managers get their ids. By position, bannerId goes to ImpressionTracker,
     * interId to InterstitialAdManager, rewardedId to BannerManager and exchangeId to
     * AppOpenAdManager2. apsId and bidMafId are never read here.
     */
    public static void initSdk(Application app, String bannerId, String interId, String rewardedId, String exchangeId, String apsId, String bidMafId, String termsUrl, boolean isGdpr) {
        boolean isDebug = AppInfo.isDebuggable(app);
        AppContextHolder.setContext(app);
        initAppLovin(app, termsUrl, isGdpr);
        AnalyticsManager.initWithDefaults(app);
        ImpressionTracker.getInstance().setAdUnitId(bannerId);
        InterstitialAdManager.getInstance().setAdUnitId(interId);
        BannerManager.getInstance().setAdUnitId(rewardedId);
        AppOpenAdManager2.getInstance().setApplication(app).setAdUnitIdOnly(exchangeId);
        StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
        if (isDebug) {
            StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
            StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
            StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
            StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
            StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
            // Verbose SDK logging is turned on only for a debuggable build.
            AppLovinSdk.getInstance(app).getSettings().setVerboseLogging(true);
        } else if (!TextUtils.isEmpty(bannerId) && bannerId.length() > 6) {
            StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
            bannerId.substring(0, 5);
        }

        // Runs last, after analytics has been set up by initWithDefaults, so the events it records
        // have somewhere to go.
        collectSdkInfo(app);
    }

    /**
     * Both branches set the mediation provider on the SDK instance before initializeSdk runs. In
     * the GDPR branch the instance is first created with settings that turn on the terms and
     * privacy policy flow. That flow only starts when isGdpr is true and a policy URL is given.
     */
    private static void initAppLovin(Application app, String policyUrl, boolean isGdpr) {
        if (isGdpr && !TextUtils.isEmpty(policyUrl)) {
            AppLovinSdkSettings sdkSettings = new AppLovinSdkSettings(app);
            sdkSettings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);
            sdkSettings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(Uri.parse(policyUrl));
            AppLovinSdk.getInstance(sdkSettings, app).setMediationProvider(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        } else {
            AppLovinSdk.getInstance(app).setMediationProvider(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        }
        try {
            // The callback comes later and does not block this method. The user id step below
            // therefore runs without waiting for it.
            AppLovinSdk.initializeSdk(app, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
                    StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
                    if (listener != null) {
                        listener.onSdkReady();
                    }
                }
            });
            // A stored id is applied right away. If there is none yet, retryTask checks again
            // every 2 seconds.
            String id = StoredValues.getStoredValue();
            if (!TextUtils.isEmpty(id)) {
                StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
                AppLovinSdk.getInstance(app).setUserIdentifier(id);
            } else {
                AppContextHolder.getMainHandler().postDelayed(retryTask, 2000);
            }
        } catch (Exception e) {
        }
    }
    private static ErrorListener errorListener = null;
    private static Map<String, String> settingsMap = null;
    /**
     * Keeps the map for applyConfig, then reads eight entries. The first four go to initSdk, in
     * that order, with no policy URL and isGdpr set to false. The last four go to initModules in
     * the order shown. No listener is stored here.
     */
    public static void initFromMap(Application app, Map<String, String> config) {
        settingsMap = config;
        String bannerId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String interstitialId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String appOpenId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String exchangeBannerId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String inlineId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String termsUrl = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String rewardedId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String bannerAltId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        initSdk(app, bannerId, interstitialId, appOpenId, exchangeBannerId, null, null, null, false);
        initModules(app, inlineId, termsUrl, rewardedId, bannerAltId);
    }
    /**
     * Reads six entries from the map and does nothing with them. The Application and isValid are
     * never used.
     */
    public static void parseSettings(Application app, Map<String, String> config, boolean isValid) {
        String bannerId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String interstitialId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String appOpenId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String exchangeBannerId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String inlineId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String rewardedId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
    }
    /**
     * The listener is stored before initSdk starts the SDK, so onSdkInitialized can find it. When
     * useExchange is true and hasValidKeys finds a non-default alternate, the first four ids are
     * read again from other keys before initSdk runs. The other four ids, and the caller's policy
     * URL and isGdpr flag, are passed on unchanged.
     */
    public static void initWithConfig(Application app, Map<String, String> config, boolean useExchange, String policyUrl, boolean isGdpr, AdListener cb) {
        settingsMap = config;
        listener = cb;
        String bannerId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String interstitialId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String appOpenId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String exchangeBannerId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String inlineId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String rewardedId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String bannerAltId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String termsUrl = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));

        if (useExchange && hasValidKeys(config)) {
            bannerId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
            interstitialId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
            appOpenId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
            exchangeBannerId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        }
        initSdk(app, bannerId, interstitialId, appOpenId, exchangeBannerId, null, null, policyUrl, isGdpr);
        initModules(app, inlineId, rewardedId, bannerAltId, termsUrl);
    }
    public static void setErrorListener(ErrorListener cb) {
        errorListener = cb;
    }

    /**
     * The listener is copied to a local first, so a concurrent setErrorListener(null) between the
     * null check and the call cannot cause a NullPointerException.
     */
    public static void notifyError(String msg) {
        ErrorListener cb = errorListener;
        if (cb != null) {
            cb.onError(msg);
        }
    }
    /**
     * Opens AppLovin's built-in mediation debugger screen over the given activity.
     */
    public static void showDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    public static String getVersion() {
        return StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
    }
    /**
     * Double-brace initialisation creates an anonymous HashMap subclass that holds the key and the
     * value under two fixed parameter names. They are sent as one event under a single fixed name,
     * so every SDK detail arrives as the same event type.
     */
    private static void trackEvent(final String key, final String value) {
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), key);
            put(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), value);
        }};
        AnalyticsManager.recordMapEvent(StringDecoder.decode(new byte[]{}, EMPTY_VALUE), params);
    }
    /**
     * Passes the arguments straight to AdAnalytics and does nothing else.
     */
    public static void forwardEvent(String eventName, String paramName, Object value) {
        AdAnalytics.logEvent(eventName, paramName, value);
    }
    /**
     * Does nothing until initWithConfig or initFromMap has stored a map. When isValid is true and
     * hasValidKeys finds no alternate, it returns early, so the managers keep their current ids.
     * When isValid is true and an alternate exists, it uses the alternate keys. When isValid is
     * false, it sets the four managers back to the primary ids.
     */
    public static void applyConfig(boolean isValid) {
        StringDecoder.decode(new byte[]{}, EMPTY_VALUE);
        Map<String, String> config = settingsMap;
        if (config == null) {
            return;
        }

        String bannerId = config.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String interstitialId = settingsMap.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String inlineId = settingsMap.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        String appOpenId = settingsMap.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));

        if (isValid) {
            if (!hasValidKeys(settingsMap)) {
                return;
            }
            bannerId = settingsMap.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
            interstitialId = settingsMap.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
            inlineId = settingsMap.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
            appOpenId = settingsMap.get(StringDecoder.decode(new byte[]{}, EMPTY_VALUE));
        }
        // changeAdUnitId is used here instead of the setAdUnitId used at start-up, for ids that
        // change after the managers are already running.
        ImpressionTracker.getInstance().changeAdUnitId(bannerId);
        InterstitialAdManager.getInstance().changeAdUnitId(interstitialId);
        BannerManager.getInstance().changeAdUnitId(inlineId);
        AppOpenAdManager2.getInstance().setAdUnitId(appOpenId);
    }
}
