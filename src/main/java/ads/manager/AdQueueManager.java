/*
 * Keeps three ordered lists of ad adapters (bannerQueue, interstitialQueue and rewardedQueue),
 * rebuilds them from config arrays, and picks one adapter to show when a caller asks. Callers get
 * the single shared instance, fill the lists through the load*Config, loadBannerMaps, setupAds or
 * resetAds methods, and then call the show or availability methods. In priority mode a show call
 * picks the loaded adapter with the highest getRevenue(); otherwise it walks the list in order and
 * falls back to a second pass and then to an outside manager. Every adapter in a list gets that
 * list's shared internal callback, which forwards events to an optional outside listener. The same
 * callback reloads the whole list when an ad closes, but only while the list's auto-reload flag is
 * set.
 */
package ads.manager;

import ads.adapter.BidAdapter;
import ads.adapter.BiddingAdAdapter;
import ads.adapter.CallbackAdapter;
import ads.adapter.FullscreenAdapter;
import ads.adapter.NotifyAdapter;
import ads.adapter.RewardedVideoAdapter;
import ads.adapter.TimedAdapter;

import ads.base.AdItemBase;
import ads.base.AdObject;
import ads.base.BannerAdBase;

import ads.listener.AdItemListener;
import ads.listener.AdObjectListener;
import ads.listener.RewardedAdListener;

import android.app.Activity;
import android.text.TextUtils;

import app.ads3.AppOpenAdManager2;
import app.ads3.ImpressionTracker;

import app.ads4.AdConfigManager;
import app.ads4.InterstitialAdManager;
import app.ads4.RewardAdManager;

import app.bootstrap.AppConfig;
import app.bootstrap.AppState;

import analytics2.AppInfo;

import app.applovin.AppContextHolder;


import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all state as instance fields of one lazily created instance, so each list, listener and
 * flag is shared by every caller in the process.
 */
public class AdQueueManager {

	/**
	 * Created on the first getInstance() call and kept for the life of the process.
	 */
	private static AdQueueManager instance;

	private final String logTag = StringDecoder.decode(new byte[]{}, "");

	/**
	 * Builds the three lists and the three forwarding callbacks. The callbacks look up the outside
	 * listener each time an event fires, so a listener set later still gets events from adapters
	 * created before it was set.
	 */
	private AdQueueManager() {
		bannerQueue = new ArrayList<>();

		bannerCallback = new AdItemListener() {
			@Override
			public void onAdShown(AdItemBase nativeAd) {
				if (getBannerListener() != null) {
					getBannerListener().onAdShown(nativeAd);
				}
			}

			@Override
			public void onAdClosed(AdItemBase nativeAd) {
				if (getBannerListener() != null) {
					getBannerListener().onAdClosed(nativeAd);
				}
				// Forwards first and then reloads. reloadBanners does nothing unless
				// bannerAutoReload was set by the last showBannerWithFallback call.
				reloadBanners();
			}

			@Override
			public void onAdClicked(AdItemBase nativeAd) {
				if (getBannerListener() != null) {
					getBannerListener().onAdClicked(nativeAd);
				}
			}

			@Override
			public void onAdFailed(AdItemBase nativeAd) {
				if (getBannerListener() != null) {
					getBannerListener().onAdFailed(nativeAd);
				}
			}
		};

		interstitialQueue = new ArrayList<>();

		interstitialCallback = new AdObjectListener() {
			@Override
			public void onAdClosed(AdObject videoAd) {
				if (getInterstitialListener() != null) {
					getInterstitialListener().onAdClosed(videoAd);
				}
				// Only a close triggers reloadInterstitials; this callback has no failure event.
				reloadInterstitials();
			}

			@Override
			public void onAdShown(AdObject videoAd) {
				if (getInterstitialListener() != null) {
					getInterstitialListener().onAdShown(videoAd);
				}
			}

			@Override
			public void onAdClicked(AdObject videoAd) {
				if (getInterstitialListener() != null) {
					getInterstitialListener().onAdClicked(videoAd);
				}
			}
		};

		rewardedQueue = new ArrayList<>();

		rewardedCallback = new RewardedAdListener() {
			@Override
			public void onAdShown(BannerAdBase videoAd) {
				if (rewardedListener != null) {
					rewardedListener.onAdShown(videoAd);
				}
			}

			@Override
			public void onRewarded(BannerAdBase videoAd) {
				if (rewardedListener != null) {
					rewardedListener.onRewarded(videoAd);
				}
			}

			@Override
			public void onAdClosed(BannerAdBase videoAd) {
				if (rewardedListener != null) {
					rewardedListener.onAdClosed(videoAd);
				}
				// Rewarded ads are reloaded on both close and failure, while the banner callback
				// reloads only on close.
				reloadRewardedAds();
			}

			@Override
			public void onAdFailed(BannerAdBase videoAd) {
				if (rewardedListener != null) {
					rewardedListener.onAdFailed(videoAd);
				}
				reloadRewardedAds();
			}
		};
	}

	/**
	 * Returns the shared instance and creates it on the first call; every later call returns that
	 * same object.
	 */
	public static AdQueueManager getInstance() {
		if (instance == null) {
			instance = new AdQueueManager();
		}
		return instance;
	}

	/**
	 * Adds at most one adapter of each of three types. A type is added only when
	 * AppConfig.isModeMatch() is true, no adapter of that exact class is already in its list, and
	 * the matching outside manager reports itself ready or enabled. Because of the has* checks,
	 * calling this twice does not add duplicates. Adapters added here do not get init().
	 */
	public void setupAds() {
		if (!AppConfig.isModeMatch()) {
			return;
		}

		if (!hasFullscreenAdapter() && InterstitialAdManager.getInstance().hasInterstitialAd()) {
			AdItemBase nativeAd = new FullscreenAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
			nativeAd.setListener(bannerCallback);
			bannerQueue.add(nativeAd);
		}
		if (!hasBiddingAdapter() && RewardAdManager.getInstance().hasRewardAd()) {
			AdObject biddingAd = new BiddingAdAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
			biddingAd.setListener(interstitialCallback);
			interstitialQueue.add(biddingAd);
		}
		if (!hasTimedAdapter() && AdConfigManager.getInstance().isEnabled()) {
			BannerAdBase rewardedAd = new TimedAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
			rewardedAd.setListener(rewardedCallback);
			rewardedQueue.add(rewardedAd);
		}
	}

	/**
	 * Replaces bannerQueue and interstitialQueue with one default adapter each. rewardedQueue is
	 * replaced only when AppConfig.isLevelMax() is true; otherwise it is left unchanged.
	 */
	public void resetAds() {
		bannerQueue.clear();
		AdItemBase nativeAd = new NotifyAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
		nativeAd.setListener(bannerCallback);
		bannerQueue.add(nativeAd);
		interstitialQueue.clear();
		AdObject videoAd = new RewardedVideoAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
		videoAd.setListener(interstitialCallback);
		interstitialQueue.add(videoAd);
		if (AppConfig.isLevelMax()) {
			rewardedQueue.clear();
			BannerAdBase rewardedVideo = new CallbackAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
			rewardedVideo.setListener(rewardedCallback);
			rewardedQueue.add(rewardedVideo);
		}
	}

	/**
	 * Linear scan by exact runtime class. It returns false on an empty list.
	 */
	private boolean hasFullscreenAdapter() {
		if (bannerQueue != null && bannerQueue.size() > 0) {
			for (AdItemBase nativeAd : bannerQueue) {
				if (nativeAd instanceof FullscreenAdapter) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first FullscreenAdapter, or null. loadBannerConfig calls it before clearing the
	 * list so that it can reuse that instance.
	 */
	private FullscreenAdapter findFullscreenAdapter() {
		if (bannerQueue != null && bannerQueue.size() > 0) {
			for (AdItemBase nativeAd : bannerQueue) {
				if (nativeAd instanceof FullscreenAdapter) {
					return (FullscreenAdapter) nativeAd;
				}
			}
		}
		return null;
	}

	/**
	 * Same scan as hasFullscreenAdapter, over interstitialQueue for BiddingAdAdapter.
	 */
	private boolean hasBiddingAdapter() {
		if (interstitialQueue != null && interstitialQueue.size() > 0) {
			for (AdObject videoAd : interstitialQueue) {
				if (videoAd instanceof BiddingAdAdapter) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first BiddingAdAdapter, or null. loadInterstitialConfig keeps it across its
	 * rebuild.
	 */
	private BiddingAdAdapter findBiddingAdapter() {
		if (interstitialQueue != null && interstitialQueue.size() > 0) {
			for (AdObject videoAd : interstitialQueue) {
				if (videoAd instanceof BiddingAdAdapter) {
					return (BiddingAdAdapter) videoAd;
				}
			}
		}
		return null;
	}

	/**
	 * Same scan as hasFullscreenAdapter, over rewardedQueue for TimedAdapter.
	 */
	private boolean hasTimedAdapter() {
		if (rewardedQueue != null && rewardedQueue.size() > 0) {
			for (BannerAdBase rewardedAd : rewardedQueue) {
				if (rewardedAd instanceof TimedAdapter) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first TimedAdapter, or null. loadRewardedConfig keeps it across its rebuild.
	 */
	private TimedAdapter findTimedAdapter() {
		if (rewardedQueue != null && rewardedQueue.size() > 0) {
			for (BannerAdBase rewardedAd : rewardedQueue) {
				if (rewardedAd instanceof TimedAdapter) {
					return (TimedAdapter) rewardedAd;
				}
			}
		}
		return null;
	}

	/**
	 * Rebuilds bannerQueue from a list of maps. Each map yields exactly one adapter: one known id
	 * maps to NotifyAdapter, another to FullscreenAdapter, and any other id, including null, falls
	 * through to NotifyAdapter. Unlike loadBannerConfig, this path has no mode check and does not
	 * reuse an existing FullscreenAdapter.
	 */
	public void loadBannerMaps(List<Map<String, Object>> adMaps) {
		StringDecoder.decode(new byte[]{}, "");
		// A null or empty input leaves exactly one default NotifyAdapter in the list.
		if (adMaps == null || adMaps.size() <= 0) {
			try {
				bannerQueue.clear();
				AdItemBase video = new NotifyAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				video.setListener(bannerCallback);
				bannerQueue.add(video);
			} catch (Exception e) {
				bannerQueue.clear();
				AdItemBase video = new NotifyAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				video.setListener(bannerCallback);
				bannerQueue.add(video);
			}
		} else {
			try {
				bannerQueue.clear();
				for (int i = 0; i < adMaps.size(); i++) {
					Map<String, Object> ele = adMaps.get(i);
					String adId = StringDecoder.decode(new byte[]{}, "");
					// -1 is the value kept for level and points when the key is absent or cannot
					// be parsed.
					int adLevel = -1;
					int adPoints = -1;
					try {
						// A non-String id value throws ClassCastException here. The inner catch
						// then leaves the default id and -1 for both level and points.
						adId = (String) ele.get(StringDecoder.decode(new byte[]{}, ""));
						Object levelObj = ele.get(StringDecoder.decode(new byte[]{}, ""));
						if (levelObj != null) {
							String levelStr = levelObj.toString();
							try {
								// Parsing through Double accepts both "3" and "3.0" and truncates
								// toward zero, so 3.7 gives 3 and -2.5 gives -2. A value such as
								// "abc" keeps -1.
								adLevel = (int) Double.parseDouble(levelStr);
							} catch (Exception e) {
								// keep the default value
							}
						}
						Object pointsObj = ele.get(StringDecoder.decode(new byte[]{}, ""));
						if (pointsObj != null) {
							String pointsStr = pointsObj.toString();
							try {
								adPoints = (int) Double.parseDouble(pointsStr);
							} catch (Exception e) {
								// keep the default value
							}
						}
						StringDecoder.decode(new byte[]{}, "");
						StringDecoder.decode(new byte[]{}, "");
						StringDecoder.decode(new byte[]{}, "");
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (TextUtils.equals(adId, StringDecoder.decode(new byte[]{}, ""))) {
						NotifyAdapter nativeAd = new NotifyAdapter(AppState.getApplication(), adId);
						nativeAd.setLevel(adLevel);
						nativeAd.setPoints(adPoints);
						nativeAd.setListener(bannerCallback);
						bannerQueue.add(nativeAd);
					} else if (TextUtils.equals(adId, StringDecoder.decode(new byte[]{}, ""))) {
						FullscreenAdapter nativeAd = new FullscreenAdapter(AppState.getApplication(), adId);
						nativeAd.setLevel(adLevel);
						nativeAd.setPoints(adPoints);
						nativeAd.setListener(bannerCallback);
						bannerQueue.add(nativeAd);
					} else {
						NotifyAdapter nativeAd = new NotifyAdapter(AppState.getApplication(), adId);
						nativeAd.setLevel(adLevel);
						nativeAd.setPoints(adPoints);
						nativeAd.setListener(bannerCallback);
						bannerQueue.add(nativeAd);
					}
				}
			} catch (Exception e) {
				bannerQueue.clear();
				AdItemBase video = new NotifyAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				video.setListener(bannerCallback);
				bannerQueue.add(video);
			}
		}

		// init() is called on every adapter only when AppState reports itself initialized;
		// otherwise this step is skipped entirely.
		if (isReportingEnabled()) {
			if (bannerQueue != null && bannerQueue.size() > 0) {
				for (int i = 0; i < bannerQueue.size(); i++) {
					bannerQueue.get(i).init();
				}
			}
		}
	}

	/**
	 * JSON counterpart of loadBannerMaps. It adds a BidAdapter branch, adds the FullscreenAdapter
	 * only when the mode matches, and reuses the previous FullscreenAdapter instance instead of
	 * creating a new one.
	 */
	public void loadBannerConfig(JSONArray adArray) {
		StringDecoder.decode(new byte[]{}, "");
		if (adArray == null || adArray.length() <= 0) {
			try {
				bannerQueue.clear();
				AdItemBase video = new NotifyAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				video.setListener(bannerCallback);

				// Index 0 and a plain add are the same here, because the list was cleared just
				// before.
				bannerQueue.add(0, video);
			} catch (Exception e) {
				bannerQueue.clear();
				AdItemBase video = new NotifyAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				video.setListener(bannerCallback);

				bannerQueue.add(0, video);
			}
		} else {
			try {
				// Looked up before clear() so the existing instance, and whatever it has already
				// loaded, survives the rebuild. If the array lists that id twice and an instance
				// was kept, the same object is added twice.
				FullscreenAdapter keptFullscreen = findFullscreenAdapter();
				bannerQueue.clear();
				for (int i = 0; i < adArray.length(); i++) {
					// optJSONObject returns null for a non-object element. The ele.opt call then
					// throws, the inner catch logs it, and the element is added with the default
					// id.
					JSONObject ele = adArray.optJSONObject(i);
					String adId = StringDecoder.decode(new byte[]{}, "");
					int adLevel = -1;
					int adPoints = -1;
					try {
						adId = (String) ele.opt(StringDecoder.decode(new byte[]{}, ""));
						Object levelObj = ele.opt(StringDecoder.decode(new byte[]{}, ""));
						if (levelObj != null) {
							String levelStr = levelObj.toString();
							try {
								adLevel = (int) Double.parseDouble(levelStr);
							} catch (Exception e) {
								// keep the default value
							}
						}
						Object pointsObj = ele.opt(StringDecoder.decode(new byte[]{}, ""));
						if (pointsObj != null) {
							String pointsStr = pointsObj.toString();
							try {
								adPoints = (int) Double.parseDouble(pointsStr);
							} catch (Exception e) {
								// keep the default value
							}
						}
						StringDecoder.decode(new byte[]{}, "");
						StringDecoder.decode(new byte[]{}, "");
						StringDecoder.decode(new byte[]{}, "");
					} catch (Exception e) {
						e.printStackTrace();
					}


					if (TextUtils.equals(adId, StringDecoder.decode(new byte[]{}, ""))) {
						NotifyAdapter video = new NotifyAdapter(AppState.getApplication(), adId);
						video.setLevel(adLevel);
						video.setPoints(adPoints);
						video.setListener(bannerCallback);

						bannerQueue.add(video);
					} else if (TextUtils.equals(adId, StringDecoder.decode(new byte[]{}, ""))) {
						// When the mode does not match, the element is dropped, so the list can be
						// shorter than the array. If every element has this id, the list ends up
						// empty and the show methods go straight to their outside fallback
						// managers.
						if (AppConfig.isModeMatch()) {
							FullscreenAdapter image = keptFullscreen;
							if (image == null) {
								image = new FullscreenAdapter(AppState.getApplication(), adId);
							}
							// reload() runs on both a reused instance and a new one before its
							// level, points and listener are set.
							image.reload();
							image.setLevel(adLevel);
							image.setPoints(adPoints);
							image.setListener(bannerCallback);

							bannerQueue.add(image);
						}
					} else if (TextUtils.equals(adId, StringDecoder.decode(new byte[]{}, ""))) {
						BidAdapter adx = new BidAdapter(AppState.getApplication(), adId);
						adx.setLevel(adLevel);
						adx.setPoints(adPoints);
						adx.setListener(bannerCallback);

						bannerQueue.add(adx);
					} else {
						NotifyAdapter video = new NotifyAdapter(AppState.getApplication(), adId);
						video.setLevel(adLevel);
						video.setPoints(adPoints);
						video.setListener(bannerCallback);

						bannerQueue.add(video);
					}
				}
			} catch (Exception e) {
				bannerQueue.clear();
				AdItemBase video = new NotifyAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				video.setListener(bannerCallback);

				bannerQueue.add(0, video);
			}
		}

		if (isReportingEnabled()) {
			if (bannerQueue != null && bannerQueue.size() > 0) {
				for (int i = 0; i < bannerQueue.size(); i++) {
					bannerQueue.get(i).init();
				}
			}
		}
	}

	/**
	 * Rebuilds interstitialQueue the same way loadBannerConfig rebuilds bannerQueue. The default
	 * adapter is RewardedVideoAdapter, and the kept instance is the first BiddingAdAdapter.
	 */
	public void loadInterstitialConfig(JSONArray adArray) {

		StringDecoder.decode(new byte[]{}, "");
		if (adArray == null || adArray.length() <= 0) {
			try {
				interstitialQueue.clear();
				AdObject videoAd = new RewardedVideoAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				videoAd.setListener(interstitialCallback);
				interstitialQueue.add(videoAd);
			} catch (Exception e) {
				interstitialQueue.clear();
				AdObject videoAd = new RewardedVideoAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				videoAd.setListener(interstitialCallback);
				interstitialQueue.add(videoAd);
			}
		} else {
			try {
				// Taken before the clear so that a BiddingAdAdapter from the previous config is
				// reused rather than recreated.
				BiddingAdAdapter keptBidding = findBiddingAdapter();
				interstitialQueue.clear();
				for (int i = 0; i < adArray.length(); i++) {
					JSONObject ele = adArray.optJSONObject(i);
					String adId = StringDecoder.decode(new byte[]{}, "");
					int adLevel = -1;
					int adPoints = -1;
					try {
						adId = (String) ele.opt(StringDecoder.decode(new byte[]{}, ""));
						Object levelObj = ele.opt(StringDecoder.decode(new byte[]{}, ""));
						if (levelObj != null) {
							String levelStr = levelObj.toString();
							try {
								adLevel = (int) Double.parseDouble(levelStr);
							} catch (Exception e) {
								// keep the default value
							}
						}
						Object pointsObj = ele.opt(StringDecoder.decode(new byte[]{}, ""));
						if (pointsObj != null) {
							String pointsStr = pointsObj.toString();
							try {
								adPoints = (int) Double.parseDouble(pointsStr);
							} catch (Exception e) {
								// keep the default value
							}
						}
						StringDecoder.decode(new byte[]{}, "");
						StringDecoder.decode(new byte[]{}, "");
						StringDecoder.decode(new byte[]{}, "");
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (TextUtils.equals(adId, StringDecoder.decode(new byte[]{}, ""))) {
						RewardedVideoAdapter videoAd = new RewardedVideoAdapter(AppState.getApplication(), adId);
						videoAd.setLevel(adLevel);
						videoAd.setPoints(adPoints);
						videoAd.setListener(interstitialCallback);
						interstitialQueue.add(videoAd);
					} else if (TextUtils.equals(adId, StringDecoder.decode(new byte[]{}, ""))) {
						// If the mode does not match, the bidding entry is dropped and no adapter
						// takes its place.
						if (AppConfig.isModeMatch()) {
							BiddingAdAdapter videoAd = keptBidding;
							if (videoAd == null) {
								videoAd = new BiddingAdAdapter(AppState.getApplication(), adId);
							}
							videoAd.reload();
							videoAd.setLevel(adLevel);
							videoAd.setPoints(adPoints);
							videoAd.setListener(interstitialCallback);
							interstitialQueue.add(videoAd);
						}
					} else {
						RewardedVideoAdapter videoAd = new RewardedVideoAdapter(AppState.getApplication(), adId);
						videoAd.setLevel(adLevel);
						videoAd.setPoints(adPoints);
						videoAd.setListener(interstitialCallback);
						interstitialQueue.add(videoAd);
					}
				}
			} catch (Exception e) {
				interstitialQueue.clear();
				AdObject videoAd = new RewardedVideoAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				videoAd.setListener(interstitialCallback);
				interstitialQueue.add(videoAd);
			}
		}

		if (isReportingEnabled()) {
			if (interstitialQueue != null && interstitialQueue.size() > 0) {
				for (int i = 0; i < interstitialQueue.size(); i++) {
					interstitialQueue.get(i).init();
				}
			}
		}
	}

	/**
	 * Rebuilds rewardedQueue with CallbackAdapter as the default. Unlike the other loaders it also
	 * reads a times value, and it drops unknown ids because there is no final else branch. init()
	 * requires both AppConfig.isLevelMax() and an initialized AppState.
	 */
	public void loadRewardedConfig(JSONArray adArray) {

		StringDecoder.decode(new byte[]{}, "");

		if (adArray == null || adArray.length() <= 0) {
			try {
				rewardedQueue.clear();
				BannerAdBase videoAd = new CallbackAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				videoAd.setListener(rewardedCallback);
				rewardedQueue.add(videoAd);
			} catch (Exception e) {
				rewardedQueue.clear();
				BannerAdBase videoAd = new CallbackAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				videoAd.setListener(rewardedCallback);
				rewardedQueue.add(videoAd);
			}
		} else {
			try {
				TimedAdapter keptTimed = findTimedAdapter();
				rewardedQueue.clear();
				for (int i = 0; i < adArray.length(); i++) {
					JSONObject ele = adArray.optJSONObject(i);
					String adId = StringDecoder.decode(new byte[]{}, "");
					int adLevel = -1;
					int adPoints = -1;
					// times defaults to 0, not -1, and is parsed with Integer.parseInt instead of
					// through Double.
					int adTimes = 0;
					try {
						adId = (String) ele.opt(StringDecoder.decode(new byte[]{}, ""));
						Object levelObj = ele.opt(StringDecoder.decode(new byte[]{}, ""));
						if (levelObj != null) {
							String levelStr = levelObj.toString();
							try {
								adLevel = (int) Double.parseDouble(levelStr);
							} catch (Exception e) {
								// keep the default value
							}
						}
						Object pointsObj = ele.opt(StringDecoder.decode(new byte[]{}, ""));
						if (pointsObj != null) {
							String pointsStr = pointsObj.toString();
							try {
								adPoints = (int) Double.parseDouble(pointsStr);
							} catch (Exception e) {
								// keep the default value
							}
						}
						Object timesObj = ele.opt(StringDecoder.decode(new byte[]{}, ""));
						if (timesObj != null) {
							try {
								// A string "2" gives 2. "2.0", or a number whose toString() has a
								// decimal point, throws NumberFormatException and resets the value
								// to 0.
								adTimes = Integer.parseInt(timesObj.toString());
							} catch (Exception e) {
								adTimes = 0;
							}
						}

						StringDecoder.decode(new byte[]{}, "");
						StringDecoder.decode(new byte[]{}, "");
						StringDecoder.decode(new byte[]{}, "");
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Only this branch calls setTimes. The TimedAdapter branch sets level, points
					// and listener but not times.
					if (TextUtils.equals(adId, StringDecoder.decode(new byte[]{}, ""))) {
						CallbackAdapter videoAd = new CallbackAdapter(AppState.getApplication(), adId);
						videoAd.setLevel(adLevel);
						videoAd.setPoints(adPoints);
						videoAd.setTimes(adTimes);
						videoAd.setListener(rewardedCallback);
						rewardedQueue.add(videoAd);

					} else if (TextUtils.equals(adId, StringDecoder.decode(new byte[]{}, ""))) {
						if (AppConfig.isModeMatch()) {
							TimedAdapter videoAd = keptTimed;
							if (videoAd == null) {
								videoAd = new TimedAdapter(AppState.getApplication(), adId);
							}
							videoAd.reload();
							videoAd.setLevel(adLevel);
							videoAd.setPoints(adPoints);
							videoAd.setListener(rewardedCallback);
							rewardedQueue.add(videoAd);
						}
					}
				}
			} catch (Exception e) {
				rewardedQueue.clear();
				BannerAdBase videoAd = new CallbackAdapter(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				videoAd.setListener(rewardedCallback);
				rewardedQueue.add(videoAd);
			}
		}

		// Rewarded adapters get init() only when the level check and the initialized check both
		// pass.
		if (AppConfig.isLevelMax()) {
			if (isReportingEnabled()) {
				if (rewardedQueue != null && rewardedQueue.size() > 0) {
					for (int i = 0; i < rewardedQueue.size(); i++) {
						rewardedQueue.get(i).init();
					}
				}
			}
		}
	}

	/**
	 * AppConfig.isPriorityMode() chooses between picking by revenue and walking the list in order.
	 */
	public void showInterstitial(Activity activity, String scene) {
		boolean priorityMode = AppConfig.isPriorityMode();
		if (priorityMode) {
			showInterstitialByPriority(activity, scene);
		} else {
			showInterstitialsInOrder(activity, scene);
		}
	}

	/**
	 * Same dispatch as showInterstitial, applied to bannerQueue.
	 */
	public void showBanner(Activity activity, String scene) {
		boolean priorityMode = AppConfig.isPriorityMode();
		if (priorityMode) {
			showBannerByPriority(activity, scene);
		} else {
			showBannerWithFallback(activity, scene);
		}
	}

	/**
	 * Priority mode with the launch flag picks by revenue. Priority mode without it shows only a
	 * TimedAdapter. Outside priority mode the list is walked in order.
	 */
	public void showRewarded() {
		boolean priorityMode = AppConfig.isPriorityMode();
		if (priorityMode) {
			if (AppState.isLaunchFlag()) {
				showRewardedByPriority();
			} else {
				playRewardedOnly();
			}
		} else {
			showRewardedVideo();
		}
	}

	/**
	 * Picks the loaded banner adapter with the highest revenue. With one adapter that is not
	 * loaded, or several with none loaded, nothing is shown and no fallback runs; only an empty
	 * list reaches ImpressionTracker.
	 */
	private void showBannerByPriority(Activity activity, String scene) {
		if (bannerQueue != null && bannerQueue.size() > 0) {
			int size = bannerQueue.size();
			if (size == 1) {
				AdItemBase bannerAd = bannerQueue.get(0);
				if (bannerAd.isLoaded(true)) {
					bannerAd.show(activity, scene);
				}
			} else {
				List<AdItemBase> bannerAds = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					AdItemBase bannerAd = bannerQueue.get(i);
					if (bannerAd.isLoaded(true)) {
						bannerAds.add(bannerAd);
					}
				}

				// The list is sorted only when the mode matches, but the max scan below picks the
				// top revenue whether or not it was sorted. When exactly two adapters are loaded,
				// the sort also reports revenue between them.
				sortByPriority(bannerAds);
				if (AppInfo.isDebuggable(AppContextHolder.getContext())) {
					for (AdItemBase b : bannerAds) {
						StringDecoder.decode(new byte[]{}, "");
						b.getAdName();
						StringDecoder.decode(new byte[]{}, "");
						b.getRevenue();
					}
				}
				// Strict less-than keeps the earlier adapter on ties. Revenues [0.5, 1.2, 1.2]
				// move max to index 1, and index 2 does not replace it, so index 1 is shown.
				if (bannerAds.size() > 1) {
					AdItemBase maxBanner = bannerAds.get(0);
					for (int k = 1; k < bannerAds.size(); k++) {
						AdItemBase b = bannerAds.get(k);
						if (maxBanner.getRevenue() < b.getRevenue()) {
							maxBanner = b;
						}
					}
					maxBanner.show(activity, scene);
				} else if (bannerAds.size() == 1) {
					AdItemBase bannerAd = bannerAds.get(0);
					bannerAd.show(activity, scene);
				}
			}
		} else {
			ImpressionTracker.getInstance().show(activity, scene);
		}
	}

	/**
	 * Works like showBannerByPriority without the sorting step. An empty list goes to the outside
	 * interstitial manager, while a non-empty list with nothing loaded shows nothing.
	 */
	private void showInterstitialByPriority(Activity activity, String scene) {
		if (interstitialQueue != null && interstitialQueue.size() > 0) {
			int size = interstitialQueue.size();
			if (size == 1) {
				AdObject interstitial = interstitialQueue.get(0);
				if (interstitial.isLoaded(true)) {
					interstitial.show(activity, scene);
				}
			} else {
				List<AdObject> interstitials = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					AdObject interstitial = interstitialQueue.get(i);
					if (interstitial.isLoaded(true)) {
						interstitials.add(interstitial);
					}
				}

				if (AppInfo.isDebuggable(AppContextHolder.getContext())) {
					for (AdObject b : interstitials) {
						StringDecoder.decode(new byte[]{}, "");
						b.getAdName();
						StringDecoder.decode(new byte[]{}, "");
						b.getRevenue();
					}
				}
				if (interstitials.size() > 1) {
					AdObject max = interstitials.get(0);
					for (int k = 1; k < interstitials.size(); k++) {
						AdObject b = interstitials.get(k);
						if (max.getRevenue() < b.getRevenue()) {
							max = b;
						}
					}
					max.show(activity, scene);
				} else if (interstitials.size() == 1) {
					AdObject ad = interstitials.get(0);
					ad.show(activity, scene);
				}
			}
		} else {
			app.ads3.InterstitialAdManager.getInstance().show(activity, scene);
		}
	}

	/**
	 * Works like the other priority pickers but calls show() with no Activity. An empty list falls
	 * back to AppOpenAdManager2.
	 */
	private void showRewardedByPriority() {
		if (rewardedQueue != null && rewardedQueue.size() > 0) {
			int size = rewardedQueue.size();
			if (size == 1) {
				BannerAdBase rewarded = rewardedQueue.get(0);
				if (rewarded.isLoaded(true)) {
					rewarded.show();
				}
			} else {
				List<BannerAdBase> rewardedVideos = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					BannerAdBase rewarded = rewardedQueue.get(i);
					if (rewarded.isLoaded(true)) {
						rewardedVideos.add(rewarded);
					}
				}

				if (AppInfo.isDebuggable(AppContextHolder.getContext())) {
					for (BannerAdBase b : rewardedVideos) {
						StringDecoder.decode(new byte[]{}, "");
						b.getAdName();
						StringDecoder.decode(new byte[]{}, "");
						b.getRevenue();
					}
				}
				if (rewardedVideos.size() > 1) {
					BannerAdBase max = rewardedVideos.get(0);
					for (int k = 1; k < rewardedVideos.size(); k++) {
						BannerAdBase b = rewardedVideos.get(k);
						if (max.getRevenue() < b.getRevenue()) {
							max = b;
						}
					}
					max.show();
				} else if (rewardedVideos.size() == 1) {
					BannerAdBase ad = rewardedVideos.get(0);
					ad.show();
				}
			}
		} else {
			AppOpenAdManager2.getInstance().showAd();
		}
	}

	/**
	 * Shows the first adapter for which isLoaded(false) is true, in list order. If none is loaded
	 * it runs showInterstitialOrFallback. intervalLoadShow decides whether every adapter is
	 * reloaded now and whether reload-on-close is armed.
	 */
	private void showInterstitialsInOrder(Activity activity, String scene) {
		if (interstitialQueue != null && interstitialQueue.size() > 0) {
			int firstLoadShowCount = 0;
			boolean intervalLoadShow = false;
			boolean shown = false;

			int size = interstitialQueue.size();
			if (size == 1) {
				AdObject interstitialVideo = interstitialQueue.get(0);
				if (interstitialVideo.isLoaded(false)) {
					interstitialVideo.show(activity, scene);
					shown = true;
				}
				// A single-adapter list always triggers the full reload, whether or not it was
				// shown.
				intervalLoadShow = true;
			} else {
				for (int i = 0; i < size; i++) {
					AdObject interstitialVideo = interstitialQueue.get(i);
					if (interstitialVideo.isLoaded(false)) {
						// firstLoadShowCount equals i here because it counts the skipped entries,
						// so count + 1 == size means this is the last entry. With size 3, an ad
						// shown at index 1 never sets the flag, while one shown at index 2 sets it
						// if isIntervalLoad(false) is true.
						if (interstitialVideo.isIntervalLoad(false) && firstLoadShowCount + 1 == size) {
							intervalLoadShow = true;
						}
						interstitialVideo.show(activity, scene);
						shown = true;
						break;
					}
					// A skipped entry sets the flag if it is not in its first load or if it is the
					// last entry. With three unloaded adapters, the third one always sets it.
					if (!interstitialVideo.isFirstLoad(false) || firstLoadShowCount + 1 == size) {
						intervalLoadShow = true;
					}
					firstLoadShowCount += 1;
				}
			}

			if (!shown) {
				showInterstitialOrFallback(activity, scene);
			}

			// The flag is reset on every call, so a call that leaves intervalLoadShow false also
			// turns off reload-on-close until a later call sets it again.
			interstitialAutoReload = false;
			if (intervalLoadShow) {
				interstitialAutoReload = true;
				for (int k = 0; k < interstitialQueue.size(); k++) {
					AdObject interstitialVideo = interstitialQueue.get(k);
					interstitialVideo.load();
				}
			}
		} else {
			app.ads3.InterstitialAdManager.getInstance().show(activity, scene);
		}
	}

	/**
	 * Same ordered walk as showInterstitialsInOrder, but with no isAvailable pass: when nothing is
	 * shown it goes straight to AppOpenAdManager2.
	 */
	private void showRewardedVideo() {
		if (rewardedQueue != null && rewardedQueue.size() > 0) {
			int firstLoadShowCount = 0;
			boolean intervalLoadShow = false;
			boolean shown = false;

			int size = rewardedQueue.size();
			if (size == 1) {
				BannerAdBase rewarded = rewardedQueue.get(0);
				if (rewarded.isLoaded(false)) {
					rewarded.show();
					shown = true;
				}
				intervalLoadShow = true;
			} else {
				for (int i = 0; i < size; i++) {
					BannerAdBase rewarded = rewardedQueue.get(i);
					if (rewarded.isLoaded(false)) {
						if (rewarded.isIntervalLoad(false) && firstLoadShowCount + 1 == size) {
							intervalLoadShow = true;
						}
						rewarded.show();
						shown = true;
						break;
					}
					if (!rewarded.isFirstLoad(false) || firstLoadShowCount + 1 == size) {
						intervalLoadShow = true;
					}
					firstLoadShowCount += 1;
				}
			}

			if (!shown) {
				AppOpenAdManager2.getInstance().showAd();
			}

			rewardedAutoReload = false;
			if (intervalLoadShow) {
				rewardedAutoReload = true;
				for (int k = 0; k < rewardedQueue.size(); k++) {
					BannerAdBase rewarded = rewardedQueue.get(k);
					rewarded.load();
				}
			}
		} else {
			AppOpenAdManager2.getInstance().showAd();
		}
	}

	// Shows only the first timed rewarded ad in the queue, if it is available.
	private void playRewardedOnly() {
		if (rewardedQueue != null && rewardedQueue.size() > 0) {
			for (BannerAdBase rewardedAd : rewardedQueue) {
				// Stops at the first TimedAdapter whether or not it is available. With no
				// TimedAdapter in the list, nothing is shown and nothing falls back.
				if (rewardedAd instanceof TimedAdapter) {
					TimedAdapter timedAd = (TimedAdapter) rewardedAd;
					if (timedAd.isAvailable()) {
						timedAd.show();
					}
					return;
				}
			}
		}
	}

	/**
	 * Same ordered walk and reload rules as showInterstitialsInOrder, applied to bannerQueue, with
	 * showBannerFallback as the second pass.
	 */
	private void showBannerWithFallback(Activity activity, String scene) {
		if (bannerQueue != null && bannerQueue.size() > 0) {
			int firstLoadShowCount = 0;
			boolean intervalLoadShow = false;
			boolean shown = false;

			int size = bannerQueue.size();
			if (size == 1) {
				AdItemBase nativeAd = bannerQueue.get(0);
				if (nativeAd.isLoaded(false)) {
					nativeAd.show(activity, scene);
					shown = true;
				}
				intervalLoadShow = true;
			} else {
				for (int i = 0; i < size; i++) {
					AdItemBase nativeAd = bannerQueue.get(i);
					if (nativeAd.isLoaded(false)) {
						if (nativeAd.isIntervalLoad(false) && firstLoadShowCount + 1 == size) {
							intervalLoadShow = true;
						}
						nativeAd.show(activity, scene);
						shown = true;
						break;
					}
					if (!nativeAd.isFirstLoad(false) || firstLoadShowCount + 1 == size) {
						intervalLoadShow = true;
					}
					firstLoadShowCount += 1;
				}
			}

			if (!shown) {
				showBannerFallback(activity, scene);
			}

			bannerAutoReload = false;
			if (intervalLoadShow) {
				bannerAutoReload = true;
				for (int k = 0; k < bannerQueue.size(); k++) {
					AdItemBase nativeAd = bannerQueue.get(k);
					nativeAd.load();
				}
			}
		} else {
			ImpressionTracker.getInstance().show(activity, scene);
		}
	}

	/**
	 * Second pass using isAvailable() instead of isLoaded(false); it shows the first match in list
	 * order. If none matches, the outside interstitial manager shows instead.
	 */
	private void showInterstitialOrFallback(Activity activity, String scene) {
		if (interstitialQueue != null && interstitialQueue.size() > 0) {
			boolean success = false;
			for (int i = 0; i < interstitialQueue.size(); i++) {
				AdObject interstitialVideo = interstitialQueue.get(i);
				if (interstitialVideo.isAvailable()) {
					interstitialVideo.show(activity, scene);
					success = true;
					break;
				}
			}
			if (!success) {
				app.ads3.InterstitialAdManager.getInstance().show(activity, scene);
			}
		} else {
			app.ads3.InterstitialAdManager.getInstance().show(activity, scene);
		}
	}

	/**
	 * Banner version of the second pass; it falls back to ImpressionTracker when no adapter
	 * reports available.
	 */
	private void showBannerFallback(Activity activity, String scene) {
		if (bannerQueue != null && bannerQueue.size() > 0) {
			boolean success = false;
			for (int i = 0; i < bannerQueue.size(); i++) {
				AdItemBase nativeAd = bannerQueue.get(i);
				if (nativeAd.isAvailable()) {
					nativeAd.show(activity, scene);
					success = true;
					break;
				}
			}
			if (!success) {
				ImpressionTracker.getInstance().show(activity, scene);
			}
		} else {
			ImpressionTracker.getInstance().show(activity, scene);
		}
	}

	/**
	 * Called from the banner callback on close. It reloads every adapter, not just the closed one,
	 * and only while bannerAutoReload is true.
	 */
	private void reloadBanners() {
		if (bannerAutoReload) {
			if (bannerQueue != null && bannerQueue.size() > 0) {
				for (int i = 0; i < bannerQueue.size(); i++) {
					AdItemBase nativeAd = bannerQueue.get(i);
					nativeAd.load();
				}
			}
		}
	}

	/**
	 * Runs only while the last showInterstitialsInOrder call left interstitialAutoReload set.
	 */
	private void reloadInterstitials() {
		if (interstitialAutoReload) {
			if (interstitialQueue != null && interstitialQueue.size() > 0) {
				for (int i = 0; i < interstitialQueue.size(); i++) {
					AdObject interstitialVideo = interstitialQueue.get(i);
					interstitialVideo.load();
				}
			}
		}
	}

	/**
	 * Called on both close and failure, and runs only while the last showRewardedVideo call left
	 * rewardedAutoReload set.
	 */
	private void reloadRewardedAds() {
		if (rewardedAutoReload) {
			if (rewardedQueue != null && rewardedQueue.size() > 0) {
				for (int i = 0; i < rewardedQueue.size(); i++) {
					BannerAdBase rewardedVideo = rewardedQueue.get(i);
					rewardedVideo.load();
				}
			}
		}
	}

	/**
	 * Gates the init() loops at the end of each loader.
	 */
	private boolean isReportingEnabled() {
		return AppState.isInitialized();
	}


	/**
	 * Outside listener set by the caller; it may be null, and the forwarding callback checks for
	 * that.
	 */
	private AdItemListener bannerListener;
	/**
	 * Internal forwarder attached to every banner adapter. It is created once in the constructor
	 * and reused on every rebuild.
	 */
	private AdItemListener bannerCallback;

	private AdObjectListener interstitialListener;
	private AdObjectListener interstitialCallback;

	/**
	 * Field initializers run before the constructor body, so this null is always replaced by the
	 * list the constructor creates.
	 */
	private List<BannerAdBase> rewardedQueue = null;
	private RewardedAdListener rewardedListener = null;
	private RewardedAdListener rewardedCallback = null;

	private List<AdItemBase> bannerQueue = null;
	/**
	 * Set only by showBannerWithFallback; the priority path never changes it.
	 */
	private boolean bannerAutoReload = false;

	/**
	 * Set only by showRewardedVideo and read by reloadRewardedAds.
	 */
	private boolean rewardedAutoReload = false;

	private List<AdObject> interstitialQueue = null;
	/**
	 * Set only by showInterstitialsInOrder and read by reloadInterstitials.
	 */
	private boolean interstitialAutoReload = false;

	/**
	 * Can be replaced or cleared at any time; the next rewarded event uses the current value.
	 */
	public void setRewardedListener(RewardedAdListener rewardedListener) {
		this.rewardedListener = rewardedListener;
	}

	public void setBannerListener(AdItemListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	public void setInterstitialListener(AdObjectListener interstitialListener) {
		this.interstitialListener = interstitialListener;
	}

	public AdItemListener getBannerListener() {
		return bannerListener;
	}

	public AdObjectListener getInterstitialListener() {
		return interstitialListener;
	}

	/**
	 * Returns true as soon as any rewarded adapter reports available. An empty list gives false
	 * with no outside check, unlike the banner and interstitial checks.
	 */
	public boolean isRewardedReady() {
		boolean success = false;
		if (rewardedQueue != null && rewardedQueue.size() > 0) {
			for (int i = 0; i < rewardedQueue.size(); i++) {
				BannerAdBase rewarded = rewardedQueue.get(i);
				if (rewarded.isAvailable() || success) {
					success = true;
				}
				if (success) {
					break;
				}
			}
		}
		return success;
	}

	/**
	 * Calls isAvailable() on every adapter without stopping early and returns true if any reports
	 * available. scene is used only when the list is empty, through ImpressionTracker.
	 */
	public boolean isBannerAvailable(String scene) {
		boolean available = false;
		if (bannerQueue != null && bannerQueue.size() > 0) {
			for (int i = 0; i < bannerQueue.size(); i++) {
				AdItemBase nativeAd = bannerQueue.get(i);
				if (nativeAd.isAvailable() || available) {
					available = true;
				}
			}
		} else {
			available = ImpressionTracker.getInstance().isReady(scene);
		}
		return available;
	}

	/**
	 * Same as isBannerAvailable, using the outside interstitial manager's isReady(scene) when the
	 * list is empty.
	 */
	public boolean isInterstitialAvailable(String scene) {
		boolean available = false;
		if (interstitialQueue != null && interstitialQueue.size() > 0) {
			for (int i = 0; i < interstitialQueue.size(); i++) {
				AdObject interstitial = interstitialQueue.get(i);
				if (interstitial.isAvailable() || available) {
					available = true;
				}
			}
		} else {
			available = app.ads3.InterstitialAdManager.getInstance().isReady(scene);
		}
		return available;
	}

	/**
	 * Sorts in place by descending revenue, only when the mode matches. When exactly two adapters
	 * remain, the top one learns the other's revenue and source: a FullscreenAdapter on top gets
	 * reportRevenue, and a NotifyAdapter on top passes its figures to the lower FullscreenAdapter
	 * through reportRevenueDetailed.
	 */
	private void sortByPriority(List<AdItemBase> nativeAdList) {
		if (!AppConfig.isModeMatch()) {
			return;
		}
		try {
			if (nativeAdList != null && nativeAdList.size() > 0) {
				Collections.sort(nativeAdList, new Comparator<AdItemBase>() {
					@Override
					public int compare(AdItemBase o1, AdItemBase o2) {
						double revenue2 = o2.getRevenue();
						double revenue1 = o1.getRevenue();
						int result = 0;
						// o1 = 2.0 and o2 = 1.0 give a negative difference and return -1, so o1
						// sorts first. Equal revenues, or a NaN difference, return 0.
						if (revenue2 - revenue1 < 0){
							result = -1;
						} else if (revenue2 - revenue1 > 0){
							result = 1;
						}
						return result;
					}
				});
				if (nativeAdList.size() == 2) {
					AdItemBase highAdItemBase = nativeAdList.get(0);

					if (highAdItemBase instanceof FullscreenAdapter) {
						FullscreenAdapter highNativeAd = (FullscreenAdapter) highAdItemBase;
						// Any other pair of adapter types makes a cast throw ClassCastException.
						// The catch logs it, and the list stays in the sorted order already
						// produced.
						NotifyAdapter lowAdItemBase = (NotifyAdapter) nativeAdList.get(1);
						highNativeAd.reportRevenue(lowAdItemBase.getRevenue(), lowAdItemBase.getAdSource());
					} else if (highAdItemBase instanceof NotifyAdapter) {

						NotifyAdapter highSAdItemBase = (NotifyAdapter) highAdItemBase;
						FullscreenAdapter lowNativeAd = (FullscreenAdapter) nativeAdList.get(1);
						lowNativeAd.reportRevenueDetailed(highSAdItemBase.getRevenue(), highSAdItemBase.getAdSource(), 102);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
