/*
 * Keeps one shared queue of ads built from a JSON array: parseAds turns matching entries into ad
 * slots sorted by price, highest first, and starts loading them three at a time through
 * loadNextBatch. Each load result reaches loadCallback, which files successes into a ready list
 * capped at three. Once every answer of the batch is counted, it asks for the next batch if the
 * ready list has room. showNextAd shows and removes the top-priced ready ad, and a close event
 * zeroes the batch counters and loads again from the start of the pending list. setExtras must run
 * before parseAds, since its value is handed to each slot created there.
 */
package app.ads4;

import android.app.Activity;

import adbase.AdObject;
import app.ads.RewardedAdSlot;
import listeners.RewardedListener;
import analytics2.AppContext;
import codec.StringDecoder;
import events.SlotEventListener;
import rewarded.RewardedSlotImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterstitialAdQueue {
	
	private static volatile InterstitialAdQueue instance = null;
	
	private final String adUnitId = StringDecoder.decode(new byte[]{}, "");
	/**
	 * Set by setExtras and passed into every slot parseAds creates; stays null if setExtras was
	 * never called or the map has no entry for the key.
	 */
	private String extras = null;

	private SlotEventListener showListener;
	
	private List<RewardedAdSlot> pendingAds = new ArrayList<>();
	private List<RewardedAdSlot> readyAds = new ArrayList<>();
	
	/**
	 * Index in pendingAds where the next full batch starts, and also the number of answers
	 * checkBatchDone waits for before moving on.
	 */
	private int loadingCount = 0;
	private final int maxLoading = 3; // maximum limit of loading ads
	private final int maxReady = 3; // maximum limit of ready ads
	private int callbackCount = 0; // number of loading ads returned
	
	private RewardedListener loadCallback = new RewardedListener() {
		@Override
		public void onLoaded(RewardedAdSlot ad) {
			StringDecoder.decode(new byte[]{}, "");
			StringDecoder.decode(new byte[]{}, "");
			ad.getAdUnitId();
			StringDecoder.decode(new byte[]{}, "");
			ad.getPrice();
			// keep the ready ads sorted by price
			readyAds.add(ad);
			// Insert, then resort: with 5, 4 and 3 ready and a 4.5 arriving, the list becomes 5,
			// 4.5, 4, 3 and the trim below keeps 5, 4.5, 4.
			sortByPrice(readyAds);
			// drop the ads beyond the limit
			if (readyAds.size() > maxReady)
				readyAds = new ArrayList<>(readyAds.subList(0, maxReady));
			checkBatchDone();
		}

		@Override
		public void onLoadFailed(int code, String desc) {
			StringDecoder.decode(new byte[]{}, "");
			StringDecoder.decode(new byte[]{}, "");
			StringDecoder.decode(new byte[]{}, "");
			// A failed load still counts as an answer, so one failure does not stall the batch.
			checkBatchDone();
		}
	};
	
	private InterstitialAdQueue() {

	}
	
	public static InterstitialAdQueue getInstance() {
		if (instance == null) {
			synchronized (InterstitialAdQueue.class) {
				if (instance == null) {
					instance = new InterstitialAdQueue();
				}
			}
		}
		return instance;
	}

	private void checkBatchDone() {
		// Once every ad of the batch has returned, load the next batch if the ready queue is not full
		callbackCount ++;
		// Matches only on the answer that brings callbackCount up to loadingCount; with three
		// loads in flight, the third answer triggers the next batch.
		if (callbackCount == loadingCount) {
			if (readyAds.size() < maxReady) { // less than the maximum, need to load the next batch immediately
				loadNextBatch();
			}
		}
	}

	private void sortByPrice(List<RewardedAdSlot> ads) {
		if (ads != null && ads.size() > 0) {
			Collections.sort(ads, new Comparator<RewardedAdSlot>() {
				@Override
				public int compare(RewardedAdSlot a1, RewardedAdSlot a2) {
					// Returns -1 when a1 costs more, so the sort is descending: for a1 at 2.0 and
					// a2 at 5.0, diff is 3.0, the result is 1, and 5.0 comes first.
					double diff = a2.getPrice() - a1.getPrice();
					if (diff < 0)
						return -1;
					else if (diff > 0)
						return 1;
					return 0;
				}
			});
		}
	}

	/**
	 * Zeroing both counters makes the next loadNextBatch start again at index 0 of pendingAds.
	 */
	private void resetBatch() {
		loadingCount = 0;
		callbackCount = 0;
	}

	public boolean hasReadyAd() {
		return readyAds.size() > 0;
	}
	
	public double getTopPrice() {
		if (readyAds != null && readyAds.size() > 0) {
			return readyAds.get(0).getPrice();
		}
		return 0;
	}

	public void loadNextBatch() {
		if (pendingAds != null && pendingAds.size() > 0) {
			int count = pendingAds.size();
			// With seven pending ads, the first call loads indices 0 to 2 and sets loadingCount to
			// 3, and the second loads 3 to 5 and sets 6. The third takes the else branch for index
			// 6, because 7 is not more than 9.
			if (count > (loadingCount + maxLoading)) {
				// The number of ads to be loaded exceeds the batch number, then the batch is loaded
				for (int i = loadingCount; i < loadingCount + maxLoading; i++) {
					if (!pendingAds.get(i).isReady()) {
						pendingAds.get(i).load();
					} else {
						callbackCount++; // a loaded ad gives no answer: count it as returned
					}
				}
				loadingCount += maxLoading;
			} else {
				// Load the remaining ads and start over
				for (int i = loadingCount; i < count; i++) {
					if (!pendingAds.get(i).isReady()) {
						pendingAds.get(i).load();
					}
				}
				// After the final short group, the counters return to zero, so later batches
				// restart from the top of the price-sorted list.
				resetBatch();
			}
		}
	}

	public boolean hasPendingAds() {
		return pendingAds.size() > 0;
	}

	public void showNextAd(Activity activity, String scene) {
		if (readyAds.size() > 0) {
			// Show the one with the highest price
			AdObject ad = readyAds.get(0);
			ad.show(activity, scene);
			readyAds.remove(ad);
		}
	}

	public void setExtras(Map<String, String> params) {
		if (params != null) {
			// Only this one entry of the map is kept; other keys are ignored.
			extras = params.get(StringDecoder.decode(new byte[]{}, ""));
		}
	}
	
	public void parseAds(JSONArray array) {
		StringDecoder.decode(new byte[]{}, "");
		try {
			// Replaces the previous pending list; ads already in readyAds stay there.
			pendingAds.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				String id = (String) item.opt(StringDecoder.decode(new byte[]{}, ""));
				double price = 0;
				Object o;
				if ((o = item.opt(StringDecoder.decode(new byte[]{}, ""))) != null) {
					// A non-numeric price, or a null item above, throws; the catch then ends the
					// parse, leaving the ads added so far unsorted and not loaded.
					price = Double.parseDouble(o.toString());
				}
				String adType = (String) item.opt(StringDecoder.decode(new byte[]{}, ""));
				RewardedSlotImpl ad = null;
				// Entries whose type does not match get no slot, so pendingAds can hold fewer ads
				// than the array.
				if (StringDecoder.decode(new byte[]{}, "").equals(adType)) 		
					ad = new RewardedSlotImpl(AppContext.getAppContext(), adType, extras,  id, price);
				// set listeners
				if (ad != null) {
					// Display events go to showCallback and load results go to loadCallback, which
					// is how finished loads reach readyAds.
					ad.setEventListener(showCallback);
					ad.setListener(loadCallback);
					pendingAds.add(ad);
				}
				StringDecoder.decode(new byte[]{}, "");
				StringDecoder.decode(new byte[]{}, "");
				StringDecoder.decode(new byte[]{}, "");
			}
			// sort after creating ads
			sortByPrice(pendingAds);
			loadNextBatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setShowListener(SlotEventListener listener) {
		showListener = listener;
	}
	
	private SlotEventListener showCallback = new SlotEventListener() {

		@Override
		public void onClosed(AdObject ad) {
			if (showListener != null) {
				showListener.onClosed(ad);
			}
			// After a close, the counters are zeroed and loading restarts at the top of the
			// pending list.
			resetBatch();
			loadNextBatch();
		}

		@Override
		public void onImpression(AdObject ad) {
			if (showListener != null) {
				showListener.onImpression(ad);
			}
		}

		@Override
		public void onClicked(AdObject ad) {
			if (showListener != null) {
				showListener.onClicked(ad);
			}
		}
	};
	
}
