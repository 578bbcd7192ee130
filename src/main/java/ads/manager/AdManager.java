/*
 * Singleton that keeps four ordered adapter lists (splash, banner, interstitial, native), builds
 * them from JSON config and picks which adapter to show. Construction creates four listeners, then
 * calls createAd so that default adapters exist before any config arrives. loadAdsFromJson
 * replaces one list, re-adds a default adapter if the list ends up empty, and then loads every
 * adapter in all lists once AppState reports initialization. The show methods walk a list in order
 * and fall back to the first default-type adapter. The listeners keep the showing and clicked
 * flags in sdk.core.AdSettingsManager current, pass events to the registered callbacks and reload
 * lists after a show that asked for it; empty lists hand the request to AdRouter.
 */
package ads.manager;

import ads.adapter.BidAdapter;
import ads.adapter.DelegatedAdapter;
import ads.adapter.EventAdapter;
import ads.adapter.FallbackAdAdapter;
import ads.adapter.ForwardingAdapter;
import ads.adapter.GatedAdapter;
import ads.adapter.InterstitialAdapter;
import ads.adapter.PlacementAdapter;
import ads.adapter.RelayAdapter;

import app.ads3.BannerAdManager;
import app.ads3.InterstitialAdManager2;
import app.ads3.RewardedAdManager;
import app.bootstrap.AppConfig;
import app.bootstrap.AppState;
import app.util.AppHelper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;


import pelnoVo.RemoteConfig;

import adbase.AdItem;

import codec.StringDecoder;

import adbase.AdEventListener;
import adbase.BannerAd;
import adbase.BannerListener;
import adbase.InterstitialAd2;
import adbase.NativeAd;
import adbase.NativeListener;
import adbase.SplashAd;

import callback.AdCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {

    private static final String keyPrefix;

    static {
        // Runs during class initialization, before INSTANCE is created on the next static line,
        // because static initializers execute in textual order.
        keyPrefix = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Eagerly built when the class loads, so the constructor, and with it createAd's use of
     * AppState.getApplication(), runs at that moment.
     */
    private static final AdManager INSTANCE = new AdManager();
    /**
     * Set by showInterstitial to its needReload result; resumeBanners reloads the banner list on
     * close only while this is true.
     */
    private boolean bannerShowing = false;
    /**
     * Set by showRewardVideo to its needReload result and read by resumeInterstitials when an
     * interstitial closes.
     */
    private boolean interstitialShowing = false;
    /**
     * Set by showNativeAd to its needReload result and read by resumeNatives when a native closes
     * or fails to show.
     */
    private boolean nativeShowing = false;

    /**
     * Receives interstitial paid, shown, clicked and closed events, plus paid and closed for
     * banners closed while in interstitialMode.
     */
    private AdCallback externalCallback;
    private AdCallback bannerCallback;
    private AdCallback splashCallback;

    /**
     * Java runs the instance field initializers before this body, so the lists declared further
     * down already exist when init() calls createAd.
     */
    private AdManager() {
        init();
    }

    /**
     * Gates every load() call in loadAdsFromJson; while false, the lists are still rebuilt but no
     * adapter starts loading.
     */
    private boolean isReady() {
        return AppState.isInitialized();
    }

    /**
     * The relay reads splashCallback when each event fires, not when it is created, so
     * setSplashCallback may be called after the splash adapters already hold this relay.
     */
    private void initCallbackRelay() {
        // Пробрасываем события сплеша в splashCallback
        callbackRelay = new AdCallback() {
            @Override
            public void onPaid(String str) {
                if (splashCallback != null) splashCallback.onPaid(str);
            }

            @Override
            public void onLoaded(String str) {
                if (splashCallback != null) splashCallback.onLoaded(str);
            }

            @Override
            public void onLoadFailed(String str) {
                if (splashCallback != null) splashCallback.onLoadFailed(str);
            }

            @Override
            public void onClicked(String str) {
                if (splashCallback != null) splashCallback.onClicked(str);
            }

            @Override
            public void onShown(String str) {
                if (splashCallback != null) splashCallback.onShown(str);
            }

            @Override
            public void onClosed(String str) {
                if (splashCallback != null) splashCallback.onClosed(str);
            }
        };
    }


    /**
     * Hands the activity to InterstitialAdManager2 for preloading; called from initSdks after the
     * rewarded preload.
     */
    private void initSecondSdk(Activity activity) {
        InterstitialAdManager2.getInstance().preload(activity);
    }

    // Метод для очистки данных рекламы перед её загрузкой
    private void clearAds(String adKey) {
        // Compares adKey with one decoded key per format; only the first match clears its list,
        // and a key that matches none leaves every list untouched.
        if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
            if (splashAds != null) splashAds.clear();
        } else if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
            if (bannerAds != null) bannerAds.clear();
        } else if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
            if (interstitialAds != null) interstitialAds.clear();
        } else if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
            if (nativeAds != null) nativeAds.clear();
        }
    }

    /**
     * List order matters: the show methods try entries front to back, and the fallback is the
     * first entry of the default adapter type.
     */
    private List<SplashAd> splashAds = new ArrayList<>();
    private List<BannerAd> bannerAds = new ArrayList<>();
    private List<InterstitialAd2> interstitialAds = new ArrayList<>();
    private List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Starts true and is changed only by parseConfig; showNativeAd, isSplashBlocked and
     * isSplashAllowed all read it.
     */
    private boolean adsEnabled = true;
    private AdEventListener interstitialListener;
    private AdCallback callbackRelay;
    private BannerListener bannerListener;
    private NativeListener nativeListener;

    /**
     * Builds a nested JSON object: the child always holds the event, while placement, network and
     * price are added only when non-empty. The top object holds one fixed decoded pair plus the
     * child and is sent through analytics2.AnalyticsManager.sendRaw. Any exception is printed and
     * swallowed, so a logging failure never stops the listener that called it.
     */
    private void logEvent(String event, String placement, String ad_network_name, String price) {
        try {
            JSONObject topJson = new JSONObject();
            JSONObject child1 = new JSONObject();
            child1.put(StringDecoder.decode(new byte[]{}, ""), event);
            if (!TextUtils.isEmpty(placement)) {
                child1.put(StringDecoder.decode(new byte[]{}, ""), placement);
            }
            if (!TextUtils.isEmpty(ad_network_name)) {
                child1.put(StringDecoder.decode(new byte[]{}, ""), ad_network_name);
            }
            if (!TextUtils.isEmpty(price)) {
                child1.put(StringDecoder.decode(new byte[]{}, ""), price);
            }
            topJson.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            topJson.put(StringDecoder.decode(new byte[]{}, ""), child1);
            analytics2.AnalyticsManager.sendRaw(StringDecoder.decode(new byte[]{}, ""), topJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateShowState(AdItem adItem, boolean isShow) {
        // Only interstitials whose getAdapter() is a BidAdapter toggle setEnabled; showNativeAd
        // returns early while getEnabled() is true, so a showing bid interstitial holds off
        // natives until its close sets it back to false.
        if (adItem instanceof InterstitialAd2) {
            InterstitialAd2 interstitialAd2 = (InterstitialAd2) adItem;
            if (interstitialAd2.getAdapter() instanceof BidAdapter) {
                sdk.core.AdSettingsManager.getInstance().setEnabled(isShow);
            } else {
                sdk.core.AdSettingsManager.getInstance().setAdShowing(isShow);
            }
        } else {
            sdk.core.AdSettingsManager.getInstance().setAdShowing(isShow);
        }
    }

    private void initAdListener() {
        // Листнер, который реагирует на статусы интерстишка
        interstitialListener = new AdEventListener() {
            @Override
            public void onPaid(AdItem adItem) {
                // Logs with the item's placement, network and price before forwarding the price,
                // so analytics also fires when no external callback is set.
                logEvent(StringDecoder.decode(new byte[]{}, ""), adItem.getPlacement(), adItem.getNetworkName(),
                         adItem.getPrice());
                if (externalCallback != null) {
                    externalCallback.onPaid(adItem.getPrice());
                }
            }

            @Override
            public void onClosed(AdItem adItem) {
                // Clears both shared flags before forwarding, so showNativeAd is no longer blocked
                // by this ad once the callback runs.
                sdk.core.AdSettingsManager.getInstance().setAdShowing(false);
                sdk.core.AdSettingsManager.getInstance().setAdClicked(false);
                if (externalCallback != null) {
                    externalCallback.onClosed(adItem.getPrice());
                }
                // Reloads the interstitial list only if the last showRewardVideo asked for a
                // reload.
                resumeInterstitials();
                // Runs after the shared flags are reset; for a BidAdapter this also switches
                // setEnabled back to false.
                updateShowState(adItem, false);
            }

            @Override
            public void onClicked(AdItem adItem) {
                // showNativeAd consumes this flag: its next call clears it and returns without
                // showing.
                sdk.core.AdSettingsManager.getInstance().setAdClicked(true);
                if (externalCallback != null) {
                    externalCallback.onClicked(adItem.getPrice());
                }
            }

            @Override
            public void onShown(AdItem adItem) {
                logEvent(StringDecoder.decode(new byte[]{}, ""), adItem.getPlacement(), adItem.getNetworkName(),
                         adItem.getPrice());
                // For non-bid adapters, updateShowState below sets the same flag again; for bid
                // adapters it also sets setEnabled(true).
                sdk.core.AdSettingsManager.getInstance().setAdShowing(true);
                if (externalCallback != null) {
                    externalCallback.onShown(adItem.getPrice());
                }
                updateShowState(adItem, true);
            }

            @Override
            public void onModeChanged(AdItem adItem, boolean isReady) {
                // Copies the state into every banner's interstitialMode. The banner listener reads
                // that field to decide whether a banner show or close is also logged and reported
                // to externalCallback.
                if (bannerAds != null) {
                    for (int i = 0; i < bannerAds.size(); i++) {
                        bannerAds.get(i).interstitialMode = isReady;
                    }
                }
            }
        };
    }

    /**
     * The listeners and callbackRelay must be assigned before loadAds, because createAd hands over
     * the field values as they are at that moment; reversing the order would give the default
     * adapters null listeners.
     */
    private void init() {
        initAdListener();
        initBannerListener();
        initCallbackRelay();
        initNativeListener();
        loadAds();
    }

    private void initNativeListener() {
        nativeListener = new NativeListener() {
            @Override
            public void onShown(NativeAd nativeAd) {
                // The native listener only touches the shared flags and reloads; it forwards
                // nothing to any AdCallback.
                sdk.core.AdSettingsManager.getInstance().setAdShowing(true);
            }

            @Override
            public void onClicked(NativeAd nativeAd) {
                sdk.core.AdSettingsManager.getInstance().setAdClicked(true);
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }

            @Override
            public void onClosed(NativeAd nativeAd) {
                // A close and a failed show are handled the same way: both flags are reset and the
                // native list is reloaded if showNativeAd asked for it.
                sdk.core.AdSettingsManager.getInstance().setAdShowing(false);
                sdk.core.AdSettingsManager.getInstance().setAdClicked(false);
                resumeNatives();
            }

            @Override
            public void onShowFailed(NativeAd nativeAd) {
                sdk.core.AdSettingsManager.getInstance().setAdShowing(false);
                sdk.core.AdSettingsManager.getInstance().setAdClicked(false);
                resumeNatives();
            }
        };
    }

    private void initBannerListener() {
        bannerListener =new BannerListener() {
            @Override
            public void onClicked(AdItem ad) {
                sdk.core.AdSettingsManager.getInstance().setAdClicked(true);
                if (bannerCallback != null) {
                    bannerCallback.onClicked(ad.getPrice());
                }
            }

            @Override
            public void onShown(AdItem ad) {
                sdk.core.AdSettingsManager.getInstance().setAdShowing(true);
                if (ad instanceof BannerAd) {
                    BannerAd bannerAd = (BannerAd) ad;
                    // interstitialMode is copied in by the interstitial listener's onModeChanged;
                    // only in that mode is a banner show logged, with a decoded placement in place
                    // of the item's own.
                    if (bannerAd.interstitialMode) {
                        logEvent(StringDecoder.decode(new byte[]{}, ""),
                                 StringDecoder.decode(new byte[]{}, ""), ad.getNetworkName(), ad.getPrice());
                    }
                }
                if (bannerCallback != null) {
                    bannerCallback.onShown(ad.getPrice());
                }
            }

            @Override
            public void onClosed(AdItem ad) {
                sdk.core.AdSettingsManager.getInstance().setAdShowing(false);
                sdk.core.AdSettingsManager.getInstance().setAdClicked(false);
                if (ad instanceof BannerAd) {
                    BannerAd bannerAd = (BannerAd) ad;
                    // In interstitialMode a banner close is reported to externalCallback as onPaid
                    // followed by onClosed with the same price, so the external listener sees it
                    // like a finished interstitial.
                    if (bannerAd.interstitialMode) {
                        logEvent(StringDecoder.decode(new byte[]{}, ""),
                                 StringDecoder.decode(new byte[]{}, ""), ad.getNetworkName(), ad.getPrice());
                        if (externalCallback != null) {
                            externalCallback.onPaid(ad.getPrice());
                            externalCallback.onClosed(ad.getPrice());
                        }
                    }
                }
                if (bannerCallback != null) {
                    bannerCallback.onClosed(ad.getPrice());
                }
                // Runs after both callbacks; it reloads only when the last showInterstitial set
                // bannerShowing.
                resumeBanners();
            }
        };
    }

    private void resumeInterstitials() {
        // Every interstitial reloads, not only the one that closed; with the flag false a close
        // triggers no reload.
        if (interstitialShowing) {
            if (interstitialAds != null && interstitialAds.size() > 0) {
                for (int i = 0; i < interstitialAds.size(); i++) {
                    interstitialAds.get(i).reload();
                }
            }
        }
    }

    private void resumeBanners() {
        if (bannerShowing) {
            if (bannerAds != null && bannerAds.size() > 0) {
                for (int i = 0; i < bannerAds.size(); i++) {
                    bannerAds.get(i).reload();
                }
            }
        }
    }

    private void initFirstSdk(Activity activity) {
        // Preloads RewardedAdManager with the activity; the first step of initSdks.
        RewardedAdManager.getInstance().preload(activity);
    }

    private void initBannerView(Activity activity, ViewGroup contentView) {

        // Attaches BannerAdManager to the given container; the container comes from showBanner.
        BannerAdManager.getInstance().attach(activity, contentView);

    }

    private void createAd(String adKey) {
        // Each branch adds its default adapter only when its list is empty, so repeated calls
        // never duplicate it. Revenue and lti are -1. The adapter types (ForwardingAdapter,
        // DelegatedAdapter, EventAdapter, InterstitialAdapter) are the ones showSplash,
        // showInterstitial, showRewardVideo and showNativeAd search for as their fallback, so a
        // list holding only this default still has one.
        if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
            if (splashAds.size() == 0) {
                ForwardingAdapter splashAd = new ForwardingAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                splashAd.setRevenue(-1);
                splashAd.setLti(-1);
                // Splash adapters get callbackRelay rather than splashCallback itself, so a
                // callback registered later still receives their events.
                splashAd.setCallback(callbackRelay);
                splashAds.add(splashAd);

            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
            if (bannerAds.size() == 0) {
                DelegatedAdapter bannerAd = new DelegatedAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                bannerAd.setRevenue(-1);
                bannerAd.setLti(-1);
                bannerAd.setListener(bannerListener);
                bannerAds.add(bannerAd);
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
            if (interstitialAds.size() == 0) {
                EventAdapter interstitialAd = new EventAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                interstitialAd.setRevenue(-1);
                interstitialAd.setLti(-1);
                interstitialAd.setListener(interstitialListener);
                interstitialAds.add(interstitialAd);
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
            if (nativeAds.size() == 0) {
                InterstitialAdapter nativeAd = new InterstitialAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                nativeAd.setRevenue(-1);
                nativeAd.setLti(-1);
                nativeAd.setListener(nativeListener);
                nativeAds.add(nativeAd);
            }
        }
    }

    private void resumeNatives() {
        // Same rule as resumeInterstitials: nothing reloads unless showNativeAd set nativeShowing.
        if (nativeShowing) {
            if (nativeAds != null && nativeAds.size() > 0) {
                for (int i = 0; i < nativeAds.size(); i++) {
                    nativeAds.get(i).reload();
                }
            }
        }
    }

    /**
     * Order: rewarded preload, then the second interstitial manager's preload, then the banner
     * attach to the content view.
     */
    private void initSdks(Activity activity, ViewGroup contentView) {
        initFirstSdk(activity);
        initSecondSdk(activity);
        initBannerView(activity, contentView);
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Three formats get a default adapter unconditionally; the fourth createAd call runs only when
     * AppConfig.isLevelMax() is true.
     */
    private void loadAds() {
        createAd(StringDecoder.decode(new byte[]{}, ""));
        createAd(StringDecoder.decode(new byte[]{}, ""));
        createAd(StringDecoder.decode(new byte[]{}, ""));
        if (AppConfig.isLevelMax()) {
            createAd(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * A missing preference reads as the default 0, so this is false until the stored value is
     * exactly -1, and it is also false whenever ads are disabled or isLevelMax is false.
     */
    public boolean isSplashBlocked() {
        return AppConfig.isLevelMax() && adsEnabled && AppHelper.getIntPref(AppState.getApplication(),
                                                                            StringDecoder.decode(new byte[]{}, ""),
                                                                            0) == -1;
    }

    /**
     * With one splash its show is called whether or not it is loaded. With several, the first
     * loaded one is shown. If none is loaded, every splash reloads and the first ForwardingAdapter
     * is shown. Example: [A not loaded, B loaded] shows B at i=1; [A not loaded, B not loaded]
     * reloads both at i=1 and then shows the fallback.
     */
    public void showSplash(Activity activity, final int timeout) {
        if (splashAds != null && splashAds.size() > 0) {
            final int splashSize = splashAds.size();
            switch (splashSize) {
                // Если только один Splash
                case 1:
                    splashAds.get(0).show(activity, timeout);
                    break;
                // В остальных случаях
                default:
                    // Запасной сплеш на случай, если ни одна сетка не готова
                    SplashAd fallbackSplash = null;
                    // The fallback is found before any show attempt, so it is available for the
                    // last-index case below.
                    for (int i = 0; i < splashSize; i++) {
                        SplashAd splashAd = splashAds.get(i);
                        if (splashAd instanceof ForwardingAdapter) {
                            fallbackSplash = splashAds.get(i);
                            break;
                        }
                    }
                    for (int i = 0; i < splashSize; i++) {
                        SplashAd splashAd = splashAds.get(i);
                        if (splashAd.isLoaded()) {
                            splashAd.show(activity, timeout);
                            break;
                        } else {
                            // Если дошли до последнего
                            if (i == splashSize - 1) {
                                // Перезагружаем все
                                for (SplashAd ad : splashAds) {
                                    ad.reload();
                                }
                                if (fallbackSplash != null) {
                                    fallbackSplash.show(activity, timeout);
                                }

                            }
                        }
                    }
                    break;
            }
        } else {
            // An empty splash list hands the request to AdRouter.
            AdRouter.getInstance().showSplashAd(activity, timeout);
        }
    }

    /**
     * Each call runs AdRouter.init and initSdks again with the given activity and container.
     */
    public void showBanner(Activity activity, ViewGroup contentView) {
        AdRouter.getInstance().init(activity, contentView);
        // Загружаем SDKs
        initSdks(activity, contentView);
    }

    /**
     * Draws from bannerAds. One entry is shown directly. With several entries and isLevelMax
     * false, only the first DelegatedAdapter is shown, and nothing at all if there is none. Under
     * isLevelMax the list is walked in order, and the method ends by reloading every banner when
     * needReload is set.
     */
    public void showInterstitial(Activity activity, final String tag) {
        if (bannerAds != null && bannerAds.size() > 0) {
            int size = bannerAds.size();
            DelegatedAdapter fallbackAd = null;
            boolean shown = false;
            boolean needReload = false;
            if (size != 1) {
                for (int i = 0; i < size; i++) {
                    BannerAd bannerAd = bannerAds.get(i);
                    if (bannerAd instanceof DelegatedAdapter) {
                        fallbackAd = (DelegatedAdapter) bannerAd;
                        break;
                    }
                }
                if (AppConfig.isLevelMax()) {
                    for (int i = 0; i < size; i++) {
                        BannerAd ad = bannerAds.get(i);
                        // A loaded GatedAdapter that refuses this tag shows the fallback and stops
                        // the walk. If there is no fallback, the loop moves on to the next entry.
                        if (ad instanceof GatedAdapter) {
                            if (ad.isLoaded()) {
                                if (ad.canShow(tag)) {
                                    // needReload is set here only when the shown entry is the last
                                    // one, e.g. size 3 and i == 2, and it reports needsReload().
                                    if (ad.needsReload() && i == size - 1) {
                                        needReload = true;
                                    }
                                    ad.show(activity, tag);
                                    shown = true;
                                    break;
                                } else {
                                    if (fallbackAd != null) {
                                        fallbackAd.show(activity, tag);
                                        shown = true;
                                        break;
                                    }
                                }
                            } else {
                                // Reaching the last entry unloaded marks the call as handled and
                                // needing a reload. The fallback may be shown even though it is
                                // unloaded itself, e.g. [X unloaded, DelegatedAdapter unloaded]
                                // shows the DelegatedAdapter at i=1 and then reloads both.
                                if (i == size - 1) {
                                    shown = true;
                                    needReload = true;
                                    if (fallbackAd != null) {
                                        fallbackAd.show(activity, tag);
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (ad.isLoaded()) {
                                if (ad.needsReload() && i == size - 1) {
                                    needReload = true;
                                }
                                ad.show(activity, tag);
                                shown = true;
                                break;
                            } else {
                                // Если дошли до последнего
                                if (i == size - 1) {
                                    shown = true;
                                    needReload = true;
                                    if (fallbackAd != null) {
                                        fallbackAd.show(activity, tag);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (fallbackAd != null) {
                        fallbackAd.show(activity, tag);
                        shown = true;
                    }
                }
            } else {
                bannerAds.get(0).show(activity, tag);
                shown = true;
            }
            // Catches the case where the loop ended without showing anything, such as a gated
            // entry refusing the tag with no fallback at the last index skipped.
            if (!shown) {
                if (fallbackAd != null) {
                    fallbackAd.show(activity, tag);
                }
            }
            // Reset on every call, so resumeBanners reloads on close only after a show that set
            // needReload here.
            bannerShowing = false;
            // Смотрим нужно ли перезагружать сразу после проигрыша
            if (needReload) {
                // The list reloads right away and, because the flag stays true, reloads again when
                // the banner closes.
                bannerShowing = true;
                if (bannerAds != null && bannerAds.size() > 0) {
                    for (BannerAd ad : bannerAds) {
                        ad.reload();
                    }
                }
            }
        } else {
            // An empty banner list hands the request to AdRouter.openAd.
            AdRouter.getInstance().openAd(activity, tag);
        }
    }

    /**
     * A null or empty array skips clearing and parsing but still reaches createAd and the load
     * pass below. Otherwise the list for adKey is cleared first and rebuilt item by item in array
     * order.
     */
    public void loadAdsFromJson(JSONArray jSONArray, String adKey) {
        if (jSONArray != null && jSONArray.length() > 0) {
            // Очистка
            clearAds(adKey);
            for (int i = 0; i < jSONArray.length(); i++) {
                // optJSONObject gives null for a non-object entry; the opt call below then throws,
                // and the catch adds only the default adapter, and only if the list is still
                // empty.
                final JSONObject item = jSONArray.optJSONObject(i);
                try {
                    int rev;
                    int lti;
                    int delay;
                    final Object revenue = item.opt(StringDecoder.decode(new byte[]{}, ""));
                    rev = -1;
                    if (revenue != null) {
                        try {
                            // Numbers and numeric strings are truncated toward zero, e.g. "2.9"
                            // becomes 2; a missing or unparsable value stays -1.
                            rev = (int) Double.parseDouble(revenue.toString());
                        } catch (Exception e) {
                            rev = -1;
                        }
                    }
                    final Object ltiNode = item.opt(StringDecoder.decode(new byte[]{}, ""));
                    lti = -1;
                    if (ltiNode != null) {
                        try {
                            lti = (int) Double.parseDouble(ltiNode.toString());
                        } catch (Exception e) {
                            lti = -1;
                        }
                    }
                    final Object delayNode = item.opt(StringDecoder.decode(new byte[]{}, ""));
                    delay = -1;
                    if (delayNode != null) {
                        try {
                            delay = (int) Double.parseDouble(delayNode.toString());
                        } catch (Exception e) {
                            delay = -1;
                        }
                    }
                    // A missing client gives null, which equals no decoded key, so the item gets
                    // the default adapter type. A non-string value throws ClassCastException,
                    // which the catch handles.
                    final String adClient = (String) item.opt(StringDecoder.decode(new byte[]{}, ""));
                    // Zero revenue and zero lti are stored as -1, the same as missing; delay keeps
                    // 0.
                    if (rev == 0) {
                        rev = -1;
                    }
                    if (lti == 0) {
                        lti = -1;
                    }
                    if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
                        SplashAd adItem;
                        // One decoded client name selects the special adapter for each format:
                        // RelayAdapter for splash, and GatedAdapter, FallbackAdAdapter or
                        // PlacementAdapter for the others, which also receive the delay. Any other
                        // client gets the same default type that createAd uses, so such an entry
                        // can serve as the fallback.
                        if (StringDecoder.decode(new byte[]{}, "").equals(adClient)) {
                            adItem = new RelayAdapter(AppState.getApplication(), adClient);
                        } else {
                            adItem = new ForwardingAdapter(AppState.getApplication(), adClient);
                        }
                        adItem.setRevenue(rev);
                        adItem.setLti(lti);
                        adItem.setCallback(callbackRelay);
                        // Добвляем для показа
                        splashAds.add(adItem);
                    } else if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
                        BannerAd adItem;
                        if (StringDecoder.decode(new byte[]{}, "").equals(adClient)) {
                            GatedAdapter gatedAdapter = new GatedAdapter(AppState.getApplication(), adClient);
                            gatedAdapter.setDelay(delay);
                            adItem = gatedAdapter;
                        } else {
                            adItem = new DelegatedAdapter(AppState.getApplication(), adClient);
                        }
                        adItem.setRevenue(rev);
                        adItem.setLti(lti);
                        adItem.setListener(bannerListener);
                        bannerAds.add(adItem);
                    } else if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
                        InterstitialAd2 adItem;
                        if (StringDecoder.decode(new byte[]{}, "").equals(adClient)) {
                            // FallbackAdAdapter is the type showRewardVideo checks with
                            // canShow(tag) under isLevelMax.
                            FallbackAdAdapter fallbackAdapter = new FallbackAdAdapter(AppState.getApplication(), adClient);
                            fallbackAdapter.setDelay(delay);
                            adItem = fallbackAdapter;
                        } else {
                            adItem = new EventAdapter(AppState.getApplication(), adClient);
                        }
                        adItem.setRevenue(rev);
                        adItem.setLti(lti);
                        adItem.setListener(interstitialListener);
                        interstitialAds.add(adItem);
                    } else if (StringDecoder.decode(new byte[]{}, "").equals(adKey)) {
                        NativeAd adItem;
                        if (StringDecoder.decode(new byte[]{}, "").equals(adClient)) {
                            // PlacementAdapter is the type showNativeAd checks with canShow()
                            // under isLevelMax.
                            PlacementAdapter placementAdapter = new PlacementAdapter(AppState.getApplication(), adClient);
                            placementAdapter.setDelay(delay);
                            adItem = placementAdapter;
                        } else {
                            adItem = new InterstitialAdapter(AppState.getApplication(), adClient);
                        }
                        adItem.setListener(nativeListener);
                        adItem.setRevenue(rev);
                        adItem.setLti(lti);
                        nativeAds.add(adItem);
                    }
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                } catch (Exception e) {
                    // При любом исключении добавляем рекламу по умолчанию
                    createAd(adKey);
                }
            }
        }
        // Добавляем рекламу по умолчанию, если список пуст, даже если Json был инвалиден
        createAd(adKey);
        // This pass and the three after it call load() on every adapter in all four lists, not
        // only on the list for adKey, so each config call also reloads the other formats.
        if (isReady()) {
            if (splashAds != null && splashAds.size() > 0) {
                final int splashSize = splashAds.size();
                for (int i = 0; i < splashSize; i++) {
                    SplashAd splashAd = splashAds.get(i);
                    splashAd.load();
                }
            }
        }
        if (isReady()) {
            if (bannerAds != null && bannerAds.size() > 0) {
                final int bannerSize = bannerAds.size();
                for (int i = 0; i < bannerSize; i++) {
                    final BannerAd bannerAd = bannerAds.get(i);
                    bannerAd.load();
                }
            }
        }
        if (isReady()) {
            if (interstitialAds != null && interstitialAds.size() > 0) {
                final int interstitialSize = interstitialAds.size();
                for (int i = 0; i < interstitialSize; i++) {
                    final InterstitialAd2 interstitialAd = interstitialAds.get(i);
                    interstitialAd.load();
                }
            }
        }
        if (isReady()) {
            if (nativeAds != null && nativeAds.size() > 0) {
                final int nativeSize = nativeAds.size();
                for (int i = 0; i < nativeSize; i++) {
                    final NativeAd nativeAd = nativeAds.get(i);
                    nativeAd.load();
                }
            }
        }
    }


    /**
     * Read by the interstitial listener and by the banner listener's interstitialMode path when
     * events fire.
     */
    public void setCallback(AdCallback callback) {
        this.externalCallback = callback;
    }

    /**
     * Unlike isSplashBlocked, a missing preference (default 0) makes this true, provided
     * isLevelMax and adsEnabled also hold.
     */
    public boolean isSplashAllowed() {
        return AppConfig.isLevelMax() && adsEnabled && AppHelper.getIntPref(AppState.getApplication(),
                                                                            StringDecoder.decode(new byte[]{}, ""),
                                                                            0) == 0;
    }

    /**
     * Calls preload on every splash adapter; an empty list does nothing.
     */
    public void preloadSplash() {
        if (splashAds != null && splashAds.size() > 0) {
            for (SplashAd splashAd : splashAds) {
                splashAd.preload();
            }
        }
    }

    /**
     * A null or empty remote string leaves adsEnabled as it was; the return value is the flag
     * after any parse.
     */
    public boolean loadConfig() {
        String config = RemoteConfig.getInstance().getAdsGlobalEnableJson();
        if (!TextUtils.isEmpty(config)) {
            parseConfig(config);
        }
        return adsEnabled;
    }

    /**
     * True as soon as any interstitial's canShow accepts the placement; isLoaded is not checked,
     * and an empty list gives false.
     */
    public boolean hasInterstitial(final String placement) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (final InterstitialAd2 interstitialAd : interstitialAds) {
                if (interstitialAd.canShow(placement)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Same selection as showInterstitial, applied to interstitialAds: FallbackAdAdapter entries
     * are checked with canShow(tag), and the first EventAdapter is the fallback. The result goes
     * into interstitialShowing, which resumeInterstitials reads on close.
     */
    public void showRewardVideo(Activity activity, final String tag) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            int size = interstitialAds.size();
            EventAdapter fallbackAd = null;
            boolean shown = false;
            boolean needReload = false;
            if (size != 1) {
                // Находим запасной EventAdapter
                for (int i = 0; i < size; i++) {
                    InterstitialAd2 interstitialAd = interstitialAds.get(i);
                    if (interstitialAd instanceof EventAdapter) {
                        fallbackAd = (EventAdapter)interstitialAd;
                        break;
                    }
                }
                if (AppConfig.isLevelMax()) {
                    for (int i = 0; i < size; i++) {
                        InterstitialAd2 interstitialAd = interstitialAds.get(i);
                        if (interstitialAd instanceof FallbackAdAdapter) {
                            if (interstitialAd.isLoaded()) {
                                // A loaded FallbackAdAdapter that refuses the tag shows the
                                // EventAdapter fallback and stops; if there is no fallback, the
                                // walk goes on to the next entry.
                                if (interstitialAd.canShow(tag)) {
                                    if (interstitialAd.needsReload() && i == size - 1) {
                                        needReload = true;
                                    }
                                    interstitialAd.show(activity, tag);
                                    shown = true;
                                    break;
                                } else {
                                    if (fallbackAd != null) {
                                        fallbackAd.show(activity, tag);
                                        shown = true;
                                        break;
                                    }
                                }
                            } else {
                                // Если дошли до последнего и нет ниодного доступного
                                if (i == size - 1) {
                                    // The last entry being unloaded marks the call as handled and
                                    // sets a reload, even if no fallback exists to show.
                                    shown = true;
                                    needReload = true;
                                    if (fallbackAd != null) {
                                        fallbackAd.show(activity, tag);
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (interstitialAd.isLoaded()) {
                                // Если нужна перезагрузка после показа, ставим признак
                                if (interstitialAd.needsReload() && i == size - 1) {
                                    needReload = true;
                                }
                                interstitialAd.show(activity, tag);
                                shown = true;
                                break;
                            } else {
                                // Если дошли до последнего
                                if (i == size - 1) {
                                    shown = true;
                                    needReload = true;
                                    if (fallbackAd != null) {
                                        fallbackAd.show(activity, tag);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (fallbackAd != null) {
                        fallbackAd.show(activity, tag);
                        shown = true;
                    }
                }
            } else {
                // A single interstitial is shown without checking isLoaded or canShow.
                interstitialAds.get(0).show(activity, tag);
                shown = true;
            }
            if (!shown) {
                if (fallbackAd != null) {
                    fallbackAd.show(activity, tag);
                }
            }
            // Reset on every call, so a close reloads the list only after a show that set
            // needReload.
            interstitialShowing = false;
            // Смотрим нужно ли перезагружать сразу после проигрыша
            if (needReload) {
                interstitialShowing = true;
                if (interstitialAds != null && interstitialAds.size() > 0) {
                    for (InterstitialAd2 interstitialAd : interstitialAds) {
                        interstitialAd.reload();
                    }
                }
            }
        } else {
            // An empty interstitial list hands the request to AdRouter.displayAdIn.
            AdRouter.getInstance().displayAdIn(activity, tag);
        }
    }

    public void setBannerCallback(AdCallback cb) {
        // Read by the banner listener for clicked, shown and closed events.
        this.bannerCallback = cb;
    }

    public void setSplashCallback(AdCallback splashCallback) {
        this.splashCallback = splashCallback;
    }

    /**
     * Checks only canShow for the placement; an empty banner list gives false.
     */
    public boolean hasBanner(final String placement) {
        if (bannerAds != null && bannerAds.size() > 0) {
            for (final BannerAd banner: bannerAds) {
                if (banner.canShow(placement)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Native canShow takes no placement; true when any entry accepts.
     */
    public boolean hasNative() {
        if (nativeAds != null && nativeAds.size() > 0) {
            for (final NativeAd nativeAd : nativeAds) {
                if (nativeAd.canShow()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void parseConfig(final String configData) {
        try {
            final JSONObject JSON = new JSONObject(configData);
            // optInt returns 0 for a missing or non-numeric key, so ads stay enabled; any non-zero
            // number, e.g. 1, disables them. Invalid JSON is printed and leaves adsEnabled
            // unchanged.
            final int enabled = JSON.optInt(StringDecoder.decode(new byte[]{}, ""));
            adsEnabled = enabled == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Метод для показа нативки
    public void showNativeAd() {
        if (!adsEnabled) {
            return; // Ads are disabled
        }
        // The guards run in order: disabled ads, a showing bid interstitial (setEnabled), any
        // showing ad, then a pending click. The click is consumed so that only the next call is
        // skipped.
        if (sdk.core.AdSettingsManager.getInstance().getEnabled()) {
            return;
        }
        if (sdk.core.AdSettingsManager.getInstance().isAdShowing()) {
            return;
        }
        if (sdk.core.AdSettingsManager.getInstance().isAdClicked()) {
            sdk.core.AdSettingsManager.getInstance().setAdClicked(false);
            return;
        }
        // When the launch flag is false, or the native list is empty, the request goes to
        // AdRouter.refreshAd.
        if (AppState.isLaunchFlag()) {
            if (nativeAds != null && nativeAds.size() > 0) {
                final int size = nativeAds.size();
                boolean shown = false;
                boolean needReload = false;
                InterstitialAdapter fallbackAd = null;
                // Same walk as showRewardVideo, with PlacementAdapter as the checked type and the
                // first InterstitialAdapter as the fallback; show() and canShow() take no tag
                // here.
                if (size != 1) {
                    // Находим запасную нативку
                    for (int i = 0; i < size; i++) {
                        NativeAd nativeAd = nativeAds.get(i);
                        if (nativeAd instanceof InterstitialAdapter) {
                            fallbackAd = (InterstitialAdapter)nativeAd;
                            break;
                        }
                    }
                    if (AppConfig.isLevelMax()) {
                        for (int i = 0; i < size; i++) {
                            NativeAd nativeAd = nativeAds.get(i);
                            if (nativeAd instanceof PlacementAdapter) {
                                if (nativeAd.isLoaded()) {
                                    if (nativeAd.canShow()) {
                                        if (nativeAd.needsReload() && i == size - 1) {
                                            needReload = true;
                                        }
                                        nativeAd.show();
                                        shown = true;
                                        break;
                                    } else {
                                        if (fallbackAd != null) {
                                            fallbackAd.show();
                                            shown = true;
                                            break;
                                        }
                                    }
                                } else {
                                    // Если дошли до последнего и нет ниодного доступного
                                    if (i == size - 1) {
                                        shown = true;
                                        needReload = true;
                                        if (fallbackAd != null) {
                                            fallbackAd.show();
                                            break;
                                        }
                                    }
                                }
                            } else {
                                if (nativeAd.isLoaded()) {
                                    // Если нужна перезагрузка после показа, ставим признак
                                    if (nativeAd.needsReload() && i == size - 1) {
                                        needReload = true;
                                    }
                                    nativeAd.show();
                                    shown = true;
                                    break;
                                } else {
                                    // Если дошли до последнего
                                    if (i == size - 1) {
                                        shown = true;
                                        needReload = true;
                                        if (fallbackAd != null) {
                                            fallbackAd.show();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (fallbackAd != null) {
                            fallbackAd.show();
                            shown = true;
                        }
                    }
                } else {
                    // A single native is shown without checking isLoaded or canShow.
                    nativeAds.get(0).show();
                    shown = true;
                }
                if (!shown) {
                    if (fallbackAd != null) {
                        fallbackAd.show();
                    }
                }
                // Reset on every call; resumeNatives reloads on close or show failure only when
                // needReload was set here.
                nativeShowing = false;
                if (needReload) {
                    nativeShowing = true;
                    if (nativeAds != null && nativeAds.size() > 0) {
                        for (NativeAd nativeAd : nativeAds) {
                            nativeAd.reload();
                        }
                    }
                }
            } else {
                AdRouter.getInstance().refreshAd();
            }
        } else {
            AdRouter.getInstance().refreshAd();
        }
    }
}
