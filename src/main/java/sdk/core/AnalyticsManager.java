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

public class AnalyticsManager {
  private static String TAG = "";
  private static final AnalyticsManager INSTANCE;
  private AdListener adListener;
  private boolean enabled = false;
  private boolean paused = false;
  private boolean ready = false;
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
      if (AppConfig.isLevelMax()) {
        ItemQueueManager.getInstance().configure(adsConfig);
      }
    }
    AdQueueManager.getInstance().setupAds();
    OfferWallManager.getInstance().init(application, adsConfig);
  }
  private AnalyticsManager() {}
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
  public static AnalyticsManager getInstance() {
    return INSTANCE;
  }
  // Builds a URL around the host of the first configured domain, or "" if there is none.
  private String buildHostUrl() {
    String[] sourceDomainUrl = ConfigManager.getInstance().getTags();
    if (sourceDomainUrl != null && sourceDomainUrl.length > 0) {
      String url = sourceDomainUrl[0].replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
      String domainHost = Uri.parse(url).getHost();
      if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domainHost)) {
        return "";
      }
      return StringDecoder.decode(new byte[]{}, "") + domainHost + StringDecoder.decode(new byte[]{}, "");
    }
    return "";
  }
  static {
    TAG = StringDecoder.decode(new byte[]{}, "");
    INSTANCE = new AnalyticsManager();
  }
  public void trackEvent(String evt) {
    OfferWallManager.getInstance().onEvent(evt);
  }
  public boolean getEnabled() {
    return this.enabled;
  }
  public void setUserName(String apiHost) {
    AdRouter.getInstance().parseAdConfig(apiHost);
  }
  public void setDebugLevel(int request) {
    AdManager.getInstance().showSplash(AppState.getCurrentActivity(), request);
  }
  public void addListener(StringCallback callback) {
    PageLauncher.getInstance().setCallback(callback);
  }
  public void removeListener(ResultListener listener) {
    OfferWallManager.getInstance().setListener(listener);
  }
public void flush() {
	AdManager.getInstance().preloadSplash();
}
public void recordError(String errorDetails) {
	AdPopupManager.getInstance().destroyPopup(errorDetails);

}
public void sendPing(String param) {
	AdRouter.getInstance().parseRewardConfig(param);

}
public void reset() {
	AdManager.getInstance().showNativeAd();

}
public void recordEvent(String event) {
	AdPopupManager.getInstance().pausePopup(event);

}
public void sendTimed(String tag) {
	AdRouter.getInstance().applySdkConfig(tag);

}
public void setEnabled(boolean enabled) {
	this.enabled = enabled;

}
public void removeFilter(AdCallback callback) {
	AdManager.getInstance().setSplashCallback(callback);
}
public void sendAlert(String request) {
	AdRouter.getInstance().logAdRequest(request);
}
public void setPaused(boolean paused) {
	this.paused = paused;
}
public boolean hasFeature(String provider) {
  return AdManager.getInstance().hasInterstitial(provider);
}
  public void setTheme(Activity activity, int id) {
    AdManager.getInstance().showSplash(activity, id);
  }
  public void showBanner(Activity mActivity, ViewGroup container) {
    AdManager.getInstance().showBanner(mActivity, container);
    if (AppConfig.isModeMatch()) {
      AdFacade.preloadSplash(mActivity);
    }
    LaunchMilestoneTracker.getInstance().checkRetention();
    DailyEventReporter.getInstance().sendDayEvents();
    OfferWallManager.getInstance().showBanner(mActivity, container);
  }
  public void setPlacement(Activity activity, String keys) {
    AdManager.getInstance().showInterstitial(activity, keys);
  }
  public void showFloating(Activity mActivity, String adUnitId, int top, int width, int left, int height) {
    AdPopupManager.getInstance().showPopup(mActivity, adUnitId, width, height, left, top);
  }
  public void recordAction(String action) {
    AdPopupManager.getInstance().resumePopup(action);
  }
  public void recordScreen(String screenName) {
    AdPopupManager.getInstance().loadFromJson(screenName);
  }
  public void removeTags(Application application, AdListener listener) {
    this.adListener = listener;
    Map<String, String> extras = ConfigManager.getInstance().getExtras();
    if (extras != null) {
      AppLovinManager.initWithConfig(application, extras, false, buildHostUrl(), AppConfig.isTargetEnvironment(), new AdListener() {
        @Override
        public void onSdkReady() {
          if(adListener != null) {
            adListener.onSdkReady();
          }
        }
      });
      if (AppConfig.isLevelMax()) {
        AppLovinManager.setActiveId(StringDecoder.decode(new byte[]{}, ""));
      }
      initModules(application, extras);
    } else {
      Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }
  }
  public void setFlag(String placementId, boolean simulated) {
    OfferWallManager.getInstance().configure(placementId, simulated);
  }
  public void addHook(Hook hook) {
    AdPopupManager.getInstance().setListener(hook);
  }
  public void registerReceiver(AdCallback loader) {
    AdManager.getInstance().setCallback(loader);
  }
  public void setDataListener(AdSettings splashListener) {
    if (AppConfig.isModeMatch()) {
      AdFacade.setSplashListener(splashListener);
    }
  }
  public boolean isAvailable() {
    return AdManager.getInstance().isSplashAllowed();
  }
  public boolean isConnected() {
    return AdManager.getInstance().isSplashBlocked();
  }
  public boolean isPaused() {
    return this.paused;
  }
  public boolean isReady() {
    return this.ready;
  }
  public void addFilter(AdCallback splashCallback) {
    AdManager.getInstance().setBannerCallback(splashCallback);
  }
public boolean isSupported(String countryCode) {
	return AdManager.getInstance().hasBanner(countryCode);
}
public void setPlacementId(String placementId) {
	AdManager.getInstance().showInterstitial(AppState.getCurrentActivity(), placementId);
}
public void setReady(boolean ready) {
	this.ready = ready;
}
public boolean isRunning() {
	return AdManager.getInstance().hasNative();
}
public void setUserKey(String key) {
	AdManager.getInstance().showRewardVideo(AppState.getCurrentActivity(), key);
}
public void showNotice(Activity activity, String apiHost) {
	AdManager.getInstance().showRewardVideo(activity, apiHost);
}
public void sendTagged(String placementId) {
	AdRouter.getInstance().parseInterstitialConfig(placementId);
}
public void sendOnce(String request) {
	AdRouter.getInstance().parseExtraConfig(request);
}
public void sendMessage(String message) {
	AdRouter.getInstance().parsePluginConfig(message);
}
public void sendLog(String request) {
	AdRouter.getInstance().logEvent(request);
}
public void sendCounter(String apiHost) {
	AdRouter.getInstance().parseBannerConfig(apiHost);
}
}
