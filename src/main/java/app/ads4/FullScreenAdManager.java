/*
 * Keeps a list of full-screen adapters built from a JSON array. parseAds replaces the list and
 * starts loading it. showAd shows the first ready adapter in list order and decides whether the
 * whole list needs a refresh. The event listener passes shown, click and close events to the show
 * listener. On close, it refreshes the list again only if the last showAd asked for a refresh. The
 * refreshing flag is the state shared between showAd and that close handler.
 */
package app.ads4;

import android.app.Activity;
import android.text.TextUtils;

import adbase.AdItemBase;
import ads.bigo.fullscreen.InterstitialAdapter;
import app.applovin.AppContextHolder;
import codec.StringDecoder;
import listeners.FullScreenListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullScreenAdManager {
	
	private static FullScreenAdManager instance;
	
	private final String adUnitId = StringDecoder.decode(new byte[]{}, "");

	private FullScreenListener showListener = null;

	private FullScreenListener eventListener = null;

	/**
	 * Set only by showAd and read by refreshAds when an ad closes.
	 */
	private boolean refreshing = false;

	private List<AdItemBase> ads = null;

	/**
	 * Treats the SDK as ready whenever the app context holder has a context.
	 */
	private boolean isSdkReady() {
		return AppContextHolder.getContext() != null;
	}

	private FullScreenAdManager() {
		ads = new ArrayList<>();
		eventListener = new FullScreenListener() {

			@Override
			public void onClosed(AdItemBase ad) {
				if (FullScreenAdManager.this.getShowListener() != null) {
					FullScreenAdManager.this.getShowListener().onClosed(ad);
				}
				// Runs after the close is forwarded, so the show listener sees the close before
				// any reload starts.
				refreshAds();
			}

			@Override
			public void onShown(AdItemBase ad) {
				if (FullScreenAdManager.this.getShowListener() != null) {
					FullScreenAdManager.this.getShowListener().onShown(ad);
				}
			}

			@Override
			public void onClicked(AdItemBase ad) {
				if (FullScreenAdManager.this.getShowListener() != null) {
					FullScreenAdManager.this.getShowListener().onClicked(ad);
				}
			}
		};
	}
	
	public static FullScreenAdManager getInstance() {
		if (instance == null) {
			instance = new FullScreenAdManager();
		}
		return instance;
	}

	/**
	 * Does nothing unless the last showAd call set refreshing; a close after a show that asked for
	 * no refresh leaves the adapters alone.
	 */
	private void refreshAds() {
		if (refreshing) {
			// A refresh was requested by the last showAd call
			if (ads != null && ads.size() > 0) {
				for (int i = 0; i < ads.size(); i++) {
					ads.get(i).refresh();
				}
			}
		}
	}

	public void clearAds() {
		ads.clear();
	}

	public FullScreenListener getShowListener() {
		return showListener;
	}

	public void showAd(Activity activity, String scene) {
		// With an empty list nothing happens, and refreshing keeps its previous value.
		if (ads != null && ads.size() > 0) {
			boolean shown = false;
			boolean needRefresh = false;
			int count = ads.size();
			for (int i = 0; i < count; i++) {
				AdItemBase ad = ads.get(i);
				// Takes the first ready adapter in list order. Take [A, B, C] with A still loading
				// (neither ready nor failed) and B ready: A sets needRefresh and B is shown. If A
				// had failed instead, needRefresh stays false, because a failure counts only for
				// the last entry.
				if (ad.isReady(false)) {
					shown = true;
					// A duplicate last ad still requests a refresh
					if (ad.isDuplicate(false)) {
						// A ready but duplicate adapter requests a refresh only when it is the
						// last entry.
						if (i == count -1) {
							needRefresh = true;
						}
					}
					ad.show(activity, scene);
					break;
				} else {
					// A failed ad requests a refresh only when it is the last one
					if (ad.isLoadFailed(false)) {
						if (i == count -1) {
							needRefresh = true;
						}
					} else {
						needRefresh = true;
					}
				}
			}
			if (!shown) {
				StringDecoder.decode(new byte[]{}, "");
			}
			// Reset on every non-empty call, so a later close refreshes only when this call
			// requested it.
			refreshing = false;
			if (needRefresh) {
				refreshing = true;
				for (int i = 0; i < ads.size(); i++) {
					ads.get(i).refresh();
					// Every adapter is refreshed and also marked for a forced refresh, not just
					// the one that was shown or had failed.
					ads.get(i).setForceRefresh(true);
				}
			}
		}
	}

	/**
	 * Rebuilds the adapter list from a JSON array. A null or empty array, or any exception while
	 * parsing, leaves the list empty. Adapters start loading only once a context is available.
	 */
	public void parseAds(JSONArray array) {
		StringDecoder.decode(new byte[]{}, "");
		try {
			if (array != null && array.length() > 0) {
				ads.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					String id = StringDecoder.decode(new byte[]{}, "");
					// Both default to -1 when the key is missing or not numeric. Parsing goes
					// through Double so a value like "3.0" is accepted; the cast truncates, so
					// "2.7" becomes 2.
					int cnt = -1;
					int period = -1;
					try {
						Object o = item.opt(StringDecoder.decode(new byte[]{}, ""));
						if (o != null) {
							id = o.toString();
						}
						Object o1 = item.opt(StringDecoder.decode(new byte[]{}, ""));
						if (o1 != null) {
							try {
								cnt = (int) Double.parseDouble(o1.toString());
							} catch (Exception ex) {}
						}
						Object o2 = item.opt(StringDecoder.decode(new byte[]{}, ""));
						if (o2 != null) {
							try {
								period = (int) Double.parseDouble(o2.toString());
							} catch (Exception ex) {}
						}
						StringDecoder.decode(new byte[]{}, "");
						StringDecoder.decode(new byte[]{}, "");
						StringDecoder.decode(new byte[]{}, "");
					} catch (Exception ex) {}

					// Items whose id does not equal the expected value are skipped without
					// creating an adapter.
					if (TextUtils.equals(id, StringDecoder.decode(new byte[]{}, ""))) {
						InterstitialAdapter ad = new InterstitialAdapter(AppContextHolder.getContext(), id);
						ad.setCount(cnt);
						ad.setPeriod(period);
						ad.setShowListener(eventListener);
						ads.add(ad);
					}
				}
			} else {
				ads.clear();
			}
		} catch (Exception e) {
			ads.clear();
		}
		// Without a context, the adapters are built but not started.
		if (isSdkReady()) {
			if (ads != null && ads.size() > 0) {
				for (int i = 0; i < ads.size(); i++) {
					ads.get(i).startLoading();
				}
			}
		}
	}

	public void setShowListener(FullScreenListener listener) {
		showListener = listener;
	}

	/**
	 * The unit argument is ignored. The method answers true as soon as any adapter reports
	 * isLoaded, which is a different check from the isReady(false) that showAd uses.
	 */
	public boolean hasAd(String unit) {
		if (ads != null && ads.size() > 0) {
			boolean flag = false;
			for (int i = 0; i < ads.size(); i++) {
				AdItemBase ad = ads.get(i);
				flag = ad.isLoaded();
				if (flag) {
					break;
				}
			}
			return flag;
		}
		return false;
	}
}
