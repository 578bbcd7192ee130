/*
 * Keeps one shared queue of ad slots built from a JSON array, sorted by price highest first, with
 * at most three loaded ads kept ready. parseAds only builds and sorts the list. Loading starts
 * from hasReadyAd, which, under a lock, requests the next batch of three while unrequested ads
 * remain, the ready list has room and AppState.isLaunchFlag() is true. loadCallback files each
 * success into the capped ready list, and checkBatchDone counts every answer, either resetting the
 * counters once every pending ad has been requested or asking for another batch. Close, finish and
 * skip events from adListener reset the counters and load again; click, impression, close and skip
 * are passed to the listener from setListener.
 */
package app.ads4;

import app.ads.BannerAdSlot;
import app.bootstrap.AppState;
import banner.BannerSlotImpl;
import listeners.BannerListener;
import analytics2.AppContext;
import codec.StringDecoder;
import listeners.AdEventListener;
import banner.BannerContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardedAdQueue {

    private static final String tag = StringDecoder.decode(new byte[]{}, "");

    private static volatile RewardedAdQueue instance = null;

    private final Object lock = new Object();
    /**
     * Filled by setExtras and passed to each slot parseAds creates, so setExtras has to run first
     * to take effect.
     */
    private String adUnitId = null;

    private List<BannerAdSlot> pendingAds = new ArrayList<>();
    private List<BannerAdSlot> readyAds = new ArrayList<>();

    /**
     * Start index for the next full batch and the answer count checkBatchDone waits for; the final
     * short batch raises it by one for each load it actually issues.
     */
    private int loadingCount = 0;
    private final int maxLoading = 3; // maximum limit of loading ads
    private final int maxReady = 3; // maximum limit of ready ads
    private int callbackCount = 0; // number of loading ads returned
    private AdEventListener eventListener;

    private final BannerListener loadCallback = new BannerListener() {

        @Override
        public void onLoaded(BannerAdSlot ad) {
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            ad.getAdUnitId();
            StringDecoder.decode(new byte[]{}, "");
            ad.getPrice();
            // Keep the ready ads sorted by price
            readyAds.add(ad);
            // Insert, then resort: with 5, 4 and 3 ready and a 4.5 arriving, the list becomes 5,
            // 4.5, 4, 3 and the trim keeps 5, 4.5, 4.
            sortByPrice(readyAds);
            // Drop the ads beyond the limit
            if (readyAds.size() > maxReady) readyAds = new ArrayList<>(readyAds.subList(0, maxReady));
            checkBatchDone();
        }

        @Override
        public void onLoadFailed(int code, String desc) {
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            // A failed load still counts as an answer, so the batch can complete.
            checkBatchDone();
        }
    };

    private BannerContainer adListener = new BannerContainer() {

        @Override
        public void onAdClicked() {
            if (eventListener != null) {
                // Container events carry no ad, so the listener receives null here and in the
                // other forwarded events.
                eventListener.onClicked(null);
            }
        }

        @Override
        public void onAdClosed() {
            if (eventListener != null) {
                eventListener.onClosed(null);
            }
            resetBatch();
            loadNextBatch();
        }

        @Override
        public void onAdFinished() {
            resetBatch();
            loadNextBatch();
        }

        @Override
        public void onAdImpression() {
            if (eventListener != null) {
                eventListener.onImpression(null);
            }
        }

        @Override
        public void onAdSkipped() {
            if (eventListener != null) {
                eventListener.onSkipped(null);
            }
            resetBatch();
            loadNextBatch();
        }
    };

    private RewardedAdQueue() {

    }

    public static RewardedAdQueue getInstance() {
        if (instance == null) {
            synchronized (RewardedAdQueue.class) {
                if (instance == null) {
                    instance = new RewardedAdQueue();
                }
            }
        }
        return instance;
    }

    private void checkBatchDone() {
        // Once every ad of the batch has returned, decide whether to load the next batch.
        callbackCount++;
        // Take five pending ads, none preloaded: the first batch sets loadingCount to 3. If fewer
        // than three are ready, the third answer finds 5 pending, not 3, so indices 3 and 4 are
        // requested and loadingCount rises to 5. The fifth answer then matches pendingAds.size()
        // and the counters reset.
        if (callbackCount == loadingCount) {
            if (pendingAds.size() == loadingCount) { // all ads have been requested
                // reset and wait for the next call hasReadyAd()
                resetBatch();
            } else { // there are still ads that have not been loaded
                if (readyAds.size() < maxReady) { // the ready queue is not full yet
                    loadNextBatch();
                }
            }
        }
    }

    private void sortByPrice(List<BannerAdSlot> ads) {
        if (ads != null && ads.size() > 0) {
            Collections.sort(ads, new Comparator<BannerAdSlot>() {
                @Override
                public int compare(BannerAdSlot a1, BannerAdSlot a2) {
                    // Returns -1 when a1 costs more, so the sort is descending: for 2.0 against
                    // 5.0, diff is 3.0, the result is 1, and 5.0 goes first.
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
     * Resets the counters of the current batch.
     */
    private void resetBatch() {
        loadingCount = 0;
        callbackCount = 0;
    }

    /**
     * Passes null for both show arguments and removes the ad from readyAds right after; does
     * nothing when the list is empty.
     */
    public void showNextAd() {
        if (readyAds.size() > 0) {
            // Show the one with the highest price
            BannerAdSlot ad = readyAds.get(0);
            ad.show(null, null);
            readyAds.remove(ad);
        }
    }

    public boolean hasReadyAd() {
        // The counters start at 0 and 0, so the first call after parseAds finds the batch settled.
        // If pending ads exist and the launch flag is set, it requests indices 0 to 2.
        synchronized (lock) {
            // When the batch has returned, keep loading while pending ads remain and the ready queue is not full;
            // otherwise reset the batch.
            if (callbackCount == loadingCount) {
                // Pending ads beyond loadingCount have never been requested; otherwise the else
                // branch zeroes the counters so a later call starts over at index 0.
                if (pendingAds.size() > loadingCount && readyAds.size() < maxReady) {
                    if (AppState.isLaunchFlag()) {
                        loadNextBatch();
                    }
                } else {
                    resetBatch();
                }
            }
        }
        return readyAds.size() > 0;
    }

    public double getTopPrice() {
        // Price of the best ready ad, or 0 when none is ready.
        if (readyAds != null && readyAds.size() > 0) {
            return readyAds.get(0).getPrice();
        }
        return 0;
    }

    public void loadNextBatch() {
        if (pendingAds != null && pendingAds.size() > 0) {
            int count = pendingAds.size();
            // When loadingCount + 3 or fewer ads remain, the else branch takes them all. With
            // seven pending, successive calls load 0 to 2, then 3 to 5, then index 6.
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
                // Load the remaining ads
                for (int i = loadingCount; i < count; i++) {
                    BannerAdSlot ad = pendingAds.get(i);
                    if (!ad.isReady()) {
                        ad.load();
                        // Counts only issued loads, so checkBatchDone waits for exactly that many
                        // answers; ads already ready add nothing.
                        loadingCount ++;
                    }
                }
            }
        }
    }

    public boolean hasPendingAds() {
        return pendingAds.size() > 0;
    }

    public void setExtras(Map<String, String> params) {
        if (params != null) {
            // Only this one entry of the map is kept; other keys are ignored.
            adUnitId = params.get(StringDecoder.decode(new byte[]{}, ""));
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
                    // parse, leaving the ads added so far unsorted.
                    price = Double.parseDouble(o.toString());
                }
                String adType = (String) item.opt(StringDecoder.decode(new byte[]{}, ""));
                BannerAdSlot ad = null;
                // Entries whose type does not match get no slot, so pendingAds can hold fewer ads
                // than the array.
                if (StringDecoder.decode(new byte[]{}, "").equals(adType)) {
                    ad = new BannerSlotImpl(AppContext.getAppContext(), adType, adUnitId, id, price);
                }
                // set listeners
                if (ad != null) {
                    // Load results go to loadCallback and display events go to adListener, which
                    // ties each slot back into this queue.
                    ad.setListener(loadCallback);
                    ad.setContainer(adListener);
                    pendingAds.add(ad);
                }
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
            // sort after creating ads
            sortByPrice(pendingAds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(AdEventListener listener) {
        eventListener = listener;
    }

}
