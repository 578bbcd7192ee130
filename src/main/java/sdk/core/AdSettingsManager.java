/*
 * A singleton facade that the game calls for all ad features. Most calls are forwarded to the ad
 * managers, the router, the popup manager or the offer wall. The class keeps only three flags of
 * its own: enabled, ad clicked and ad showing, which callers set and read. start is the entry
 * point: it reads the extras map from ConfigManager, starts AppLovin with it, then initialises the
 * other ad modules from the same map. Without extras start only logs. AdFacade and the app.ads4
 * queues are set up or used only when AppConfig.isModeMatch() holds.
 */
package sdk.core;

import callback.AdCallback;

import ads.sdk.facade.AdFacade;

import ads.manager.AdManager;
import ads.manager.AdRouter;
import ads.manager.AdQueueManager;
import ads.manager.DailyEventReporter;
import ads.manager.LaunchMilestoneTracker;

import app.ads4.InterstitialAdQueue;
import app.ads4.ItemQueueManager;
import app.ads4.PreloadAdManager;
import app.ads4.RewardedAdQueue;
import app.ads4.TaskManager;


import app.applovin.AppLovinManager;

import app.bootstrap.AppConfig;
import app.bootstrap.AppState;

import app.ResultListener;
import app.StringCallback;

import app.config.ConfigManager;

import codec.StringDecoder;

import ads.popup.AdPopupManager;

import hook.Hook;

import app.core2.PageLauncher;

import listeners.AdListener;

import offerwall.OfferWallManager;

import splash.AdSettings;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AdSettingsManager {
  /**
   * Set in the static block below.
   */
  private static String TAG = "";
  private static final AdSettingsManager INSTANCE;
  private AdListener adListener;
  /**
   * These flags are only stored and returned for callers; nothing in this class acts on them.
   */
  private boolean enabled = false;
  private boolean adClicked = false;
  private boolean adShowing = false;
  /**
   * resetAds runs first and setupAds last. The managers gated on match mode are configured between
   * them, while the two analytics trackers and the offer wall run in every mode.
   */
  private void initModules(Application application, Map<String, String> adsConfig) {
    LaunchMilestoneTracker.getInstance().initAnalytics();
    DailyEventReporter.getInstance().initAnalytics();
    AdQueueManager.getInstance().resetAds();
    if (AppConfig.isModeMatch()) {
      AdFacade.init(application, adsConfig, AppState.isNewDay());
      PreloadAdManager.getInstance().setConfig(adsConfig);
      InterstitialAdQueue.getInstance().setExtras(adsConfig);
      RewardedAdQueue.getInstance().setExtras(adsConfig);
      TaskManager.getInstance().loadConfig(adsConfig);
      app.ads4.AdManager.getInstance().configure(adsConfig);
      // ItemQueueManager is configured only when isModeMatch and isLevelMax both hold.
      if (AppConfig.isLevelMax()) {
        ItemQueueManager.getInstance().configure(adsConfig);
      }
    }
    AdQueueManager.getInstance().setupAds();
    // init reads the simulated flag stored by configureOfferWall, so that call must come earlier
    // for the flag to take effect.
    OfferWallManager.getInstance().init(application, adsConfig);
  }
  private AdSettingsManager() {}
  /**
   * Turns a flat JSON object into a string map, skipping empty keys and values equal to the
   * decoded marker. An empty body or any parse error gives null. For example, {"":"x"} gives an
   * empty map, while "not json" gives null.
   */
  private Map<String, String> parseJsonToMap(String bodyString) {
    if (TextUtils.isEmpty(bodyString)) {
      return null;
    }
    try {
      JSONObject originJson = new JSONObject(bodyString);
      Map<String, String> paramMap = new HashMap<>();
      Iterator iterator = originJson.keys();
      String key;
      while (iterator.hasNext()) {
        key = ((String) iterator.next());
        if (TextUtils.isEmpty(key)) {
          continue;
        }
        // has(key) is always true for a key taken from keys(), so the "" branch is never taken.
        String value = originJson.has(key) ? originJson.getString(key) : "";
        if (TextUtils.equals(value, StringDecoder.decode(new byte[]{}, ""))) {
          continue;
        }
        paramMap.put(key, value);
      }
      return paramMap;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
  public static AdSettingsManager getInstance() {
    return INSTANCE;
  }
  // Builds a URL around the host of the first configured domain, or "" if there is none.
  private String buildHostUrl() {
    String[] sourceDomainUrl = ConfigManager.getInstance().getDomains();
    if (sourceDomainUrl != null && sourceDomainUrl.length > 0) {
      String url = sourceDomainUrl[0].replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
      String domainHost = Uri.parse(url).getHost();
      // The checks run after parsing, so a domain with no host, such as a bare word, gives ""
      // instead of a partial URL.
      if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domainHost)) {
        return "";
      }
      // Only the parsed host survives, wrapped in a decoded prefix and suffix; the configured
      // scheme, port and path are dropped.
      return StringDecoder.decode(new byte[]{}, "") + domainHost + StringDecoder.decode(new byte[]{}, "");
    }
    return "";
  }
  static {
    // INSTANCE is created when the class loads, so getInstance returns the same object from then
    // on.
    TAG = StringDecoder.decode(new byte[]{}, "");
    INSTANCE = new AdSettingsManager();
  }
  /**
   * Events go only to the offer wall; logEvent further down sends to the router instead.
   */
  public void trackEvent(String evt) {
    OfferWallManager.getInstance().onEvent(evt);
  }
  public boolean getEnabled() {
    return this.enabled;
  }
  /**
   * The raw config string goes to AdRouter as given; parsing and errors are handled there, as with
   * the other parse*Config and applySdkConfig methods.
   */
  public void parseAdConfig(String config) {
    AdRouter.getInstance().parseAdConfig(config);
  }
  /**
   * Uses AppState's current activity; the overload further down takes an explicit activity.
   */
  public void showSplash(int timeout) {
    AdManager.getInstance().showSplash(AppState.getCurrentActivity(), timeout);
  }
  public void addListener(StringCallback callback) {
    PageLauncher.getInstance().setCallback(callback);
  }
  public void setOfferWallListener(ResultListener listener) {
    OfferWallManager.getInstance().setListener(listener);
  }
public void preloadSplash() {
	AdManager.getInstance().preloadSplash();
}
public void destroyPopup(String adId) {
	AdPopupManager.getInstance().destroyPopup(adId);

}
public void parseRewardConfig(String config) {
	AdRouter.getInstance().parseRewardConfig(config);

}
public void showNativeAd() {
	AdManager.getInstance().showNativeAd();

}
public void pausePopup(String adId) {
	AdPopupManager.getInstance().pausePopup(adId);

}
public void applySdkConfig(String config) {
	AdRouter.getInstance().applySdkConfig(config);

}
public void setEnabled(boolean enabled) {
	this.enabled = enabled;

}
public void setSplashCallback(AdCallback callback) {
	AdManager.getInstance().setSplashCallback(callback);
}
public void logAdRequest(String request) {
	AdRouter.getInstance().logAdRequest(request);
}
public void setAdClicked(boolean adClicked) {
	this.adClicked = adClicked;
}
public boolean hasInterstitial(String placement) {
  return AdManager.getInstance().hasInterstitial(placement);
}
  public void showSplash(Activity activity, int timeout) {
    AdManager.getInstance().showSplash(activity, timeout);
  }
  /**
   * Besides showing the banner, each call preloads AdFacade's splash in match mode, checks
   * retention, sends the day's events and adds the offer wall entry to the same container. Calling
   * it again repeats all of these.
   */
  public void showBanner(Activity mActivity, ViewGroup container) {
    AdManager.getInstance().showBanner(mActivity, container);
    if (AppConfig.isModeMatch()) {
      AdFacade.preloadSplash(mActivity);
    }
    LaunchMilestoneTracker.getInstance().checkRetention();
    DailyEventReporter.getInstance().sendDayEvents();
    OfferWallManager.getInstance().showBanner(mActivity, container);
  }
  public void showInterstitial(Activity activity, String placement) {
    AdManager.getInstance().showInterstitial(activity, placement);
  }
  /**
   * The argument order differs: this method takes top, width, left, height, while showPopup
   * receives width, height, left, top.
   */
  public void showFloating(Activity mActivity, String adUnitId, int top, int width, int left, int height) {
    AdPopupManager.getInstance().showPopup(mActivity, adUnitId, width, height, left, top);
  }
  public void resumePopup(String adId) {
    AdPopupManager.getInstance().resumePopup(adId);
  }
  /**
   * Popup config goes to the popup manager, not to AdRouter.
   */
  public void loadPopupConfig(String config) {
    AdPopupManager.getInstance().loadFromJson(config);
  }
  /**
   * The listener is stored in a field, and the wrapper reads that field when AppLovin calls
   * onSdkReady. If start is called again, earlier wrappers report to the newest listener.
   */
  public void start(Application application, AdListener listener) {
    this.adListener = listener;
    Map<String, String> extras = ConfigManager.getInstance().getExtras();
    if (extras != null) {
      // AppLovin is started before initModules, so the modules are set up without waiting for
      // onSdkReady.
      AppLovinManager.initWithConfig(application, extras, false, buildHostUrl(), AppConfig.isTargetEnvironment(), new AdListener() {
        @Override
        public void onSdkReady() {
          if(adListener != null) {
            adListener.onSdkReady();
          }
        }
      });
      if (AppConfig.isLevelMax()) {
        // setActiveId runs only when isLevelMax holds, and only after initWithConfig has been
        // called.
        AppLovinManager.setActiveId(StringDecoder.decode(new byte[]{}, ""));
      }
      initModules(application, extras);
    } else {
      // Without extras nothing is initialised and onSdkReady is never relayed, so a caller waiting
      // for it gets no answer.
      Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }
  }
  public void configureOfferWall(String placementId, boolean simulated) {
    OfferWallManager.getInstance().configure(placementId, simulated);
  }
  public void addHook(Hook hook) {
    AdPopupManager.getInstance().setListener(hook);
  }
  public void setCallback(AdCallback callback) {
    AdManager.getInstance().setCallback(callback);
  }
  public void setSplashListener(AdSettings splashListener) {
    // Outside match mode the splash listener is ignored.
    if (AppConfig.isModeMatch()) {
      AdFacade.setSplashListener(splashListener);
    }
  }
  public boolean isSplashAllowed() {
    return AdManager.getInstance().isSplashAllowed();
  }
  public boolean isSplashBlocked() {
    return AdManager.getInstance().isSplashBlocked();
  }
  public boolean isAdClicked() {
    return this.adClicked;
  }
  public boolean isAdShowing() {
    return this.adShowing;
  }
  public void setBannerCallback(AdCallback callback) {
    AdManager.getInstance().setBannerCallback(callback);
  }
public boolean hasBanner(String placement) {
	return AdManager.getInstance().hasBanner(placement);
}
/**
 * Uses AppState's current activity, as the one-argument showRewardVideo does.
 */
public void showInterstitial(String placement) {
	AdManager.getInstance().showInterstitial(AppState.getCurrentActivity(), placement);
}
public void setAdShowing(boolean adShowing) {
	this.adShowing = adShowing;
}
public boolean hasNative() {
	return AdManager.getInstance().hasNative();
}
public void showRewardVideo(String placement) {
	AdManager.getInstance().showRewardVideo(AppState.getCurrentActivity(), placement);
}
public void showRewardVideo(Activity activity, String placement) {
	AdManager.getInstance().showRewardVideo(activity, placement);
}
public void parseInterstitialConfig(String config) {
	AdRouter.getInstance().parseInterstitialConfig(config);
}
public void parseExtraConfig(String config) {
	AdRouter.getInstance().parseExtraConfig(config);
}
public void parsePluginConfig(String config) {
	AdRouter.getInstance().parsePluginConfig(config);
}
public void logEvent(String eventName) {
	AdRouter.getInstance().logEvent(eventName);
}
public void parseBannerConfig(String config) {
	AdRouter.getInstance().parseBannerConfig(config);
}
}
