/*
 * Keeps one shared registry of ad adapters built from a configuration map, collects the ones that
 * report a successful load, and orders them by score so the highest-scoring one is shown first.
 * loadConfig resets all three collections and creates up to three adapters, each wired to the
 * shared load callback and the internal event listener. The load callback fills tasksById and
 * keeps sortedTasks in descending score order. runNextTask shows the head of that list and removes
 * it from both collections. Ad events are passed on to the one external listener set through
 * setListener, and closing an ad destroys its adapter.
 */
package app.ads4;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.ads.adapter.RewardVideoAdapter;
import app.ads.adapter.SplashAdapter;
import app.ads.adapter.TopOnAdapter;
import base.AdAdapterBase;
import base.AdapterLoadListener;
import app.ads.event.AdapterEventListener;
import codec.StringDecoder;
import analytics2.AppContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskManager {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Read from the configuration in loadConfig; the rewarded-video adapter is built only when
     * both this and appSecret are non-empty.
     */
    private String appKey = null;
    private String appSecret = null;
    /**
     * External receiver of ad events; it may be null, and every forward in internalListener checks
     * for that first.
     */
    private AdapterEventListener listener;
    /**
     * Every adapter created by the latest loadConfig, whether it has loaded or not; entries are
     * not removed when an ad is shown or fails.
     */
    private List<AdAdapterBase> tasks = null;
    /**
     * Loaded adapters keyed by getKey(); a later load with the same key replaces the earlier
     * entry.
     */
    private Map<String, AdAdapterBase> tasksById = null;
    /**
     * Loaded adapters in descending score order; the head is what runNextTask shows and what the
     * price notifications address.
     */
    private List<AdAdapterBase> sortedTasks = null;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static TaskManager instance;

    // Names that match no known alias are logged and returned unchanged.
    private String normalizeName(String name){
        // Aliases are compared against the lowercased input, so matching ignores case; name must
        // be non-null or this call throws.
        String lowerName = name.toLowerCase();
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        // The unmatched name is logged and returned with its original casing, not the lowercased
        // form.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + name);
        return name;
    }

    /**
     * The three collections are created once here; loadConfig clears them in place rather than
     * replacing them.
     */
    private TaskManager() {
        tasks = new ArrayList<AdAdapterBase>();
        tasksById = new HashMap<String, AdAdapterBase>();
        sortedTasks = new ArrayList<AdAdapterBase>();
    }

    /**
     * Lazily creates the single instance on first use.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * Rebuilds sortedTasks entirely from tasksById, so the list ends up holding exactly the loaded
     * adapters that are still keyed.
     */
    private synchronized void sortTasks() {
        // With no loaded adapters, sortedTasks is left as it is.
        if (tasksById != null && tasksById.size() > 0) {
            sortedTasks.clear();
            Collection<AdAdapterBase> tasks = tasksById.values();
            sortedTasks.addAll(tasks);

            // Sorts by descending score: for o1 scoring 1.5 and o2 scoring 3.0, price2 - price1 is
            // 1.5, so 1 is returned and o1 goes after o2. Equal scores return 0, and because
            // Collections.sort is stable they keep the HashMap's iteration order.
            Collections.sort(sortedTasks, new Comparator<AdAdapterBase>() {
                public int compare(AdAdapterBase o1, AdAdapterBase o2) {
                    final double price1 = o1.getScore();
                    final double price2 = o2.getScore();
                    int flag = 0;
                    if (price2 - price1 < 0) {
                        flag = -1;
                    } else if (price2 - price1 > 0) {
                        flag = 1;
                    }
                    return flag;
                }
            });

        }
    }

    /**
     * Counts configured adapters, not loaded ones.
     */
    public boolean hasTasks() {
        return tasks.size() > 0;
    }

    /**
     * Returns 0 when nothing is loaded; otherwise the highest score found, which can be negative
     * if every score is.
     */
    public double getMaxScore() {
        double score = 0;
        if (sortedTasks != null && sortedTasks.size() > 0) {
            score = sortedTasks.get(0).getScore();

            // The scan checks every entry rather than trusting the head, so the result does not
            // depend on the list having been sorted.
            if (sortedTasks.size() > 1) {
                for (AdAdapterBase task : sortedTasks) {
                    if (score < task.getScore()) {
                        score = task.getScore();
                    }
                }
            }

        }
        return score;
    }

    /**
     * Looks at every configured adapter, not only at sortedTasks, and stops at the first one whose
     * isReady is true.
     */
    public boolean hasCompletedTask() {
        boolean hasCompleted = false;
        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).isReady()) {
                    hasCompleted = true;
                    break;
                }
            }
        }
        return hasCompleted;
    }

    /**
     * Destroys each configured adapter that is not ready; destroyed adapters stay in tasks, and
     * sortedTasks is not touched.
     */
    public void cancelPendingTasks() {
        if (tasks != null && tasks.size() > 0) {
            for (AdAdapterBase task : tasks) {
                if (!task.isReady()) {
                    task.destroy();
                }
            }
        }
    }

    /**
     * This has a side effect: when nothing has loaded yet, it calls cancelPendingTasks and so
     * destroys every adapter that is still loading.
     */
    public boolean isReady() {
        if (sortedTasks != null && sortedTasks.size() > 0) {
            return true;
        } else {
            cancelPendingTasks();
        }
        return false;
    }

    /**
     * Acts only when the head is a RewardVideoAdapter; otherwise nothing happens. The bidder name
     * is normalized first.
     */
    public void updatePrice(double price, String name) {
        if (sortedTasks != null && sortedTasks.size() > 0 && sortedTasks.get(0) instanceof RewardVideoAdapter) {
            ((RewardVideoAdapter) sortedTasks.get(0)).notifyWin(price, normalizeName(name));
        }
    }

    /**
     * Same guard as updatePrice, but it reports a loss and passes the index through unchanged.
     */
    public void updatePriceWithIndex(double price, String name, int stHighestBidderAd) {
        if (sortedTasks != null && sortedTasks.size() > 0 && sortedTasks.get(0) instanceof RewardVideoAdapter) {
            ((RewardVideoAdapter) sortedTasks.get(0)).notifyLoss(price, normalizeName(name), stHighestBidderAd);
        }
    }

    /**
     * Shows the highest-scoring adapter and then drops it, so the next call shows the next-highest
     * one. With an empty list nothing happens.
     */
    public void runNextTask(Activity activity, String id) {
        if (sortedTasks != null && sortedTasks.size() > 0) {
            sortedTasks.get(0).show(activity, id);
            // The adapter removed from the head supplies the key used to remove it from tasksById,
            // keeping the two collections in step.
            tasksById.remove(sortedTasks.remove(0).getKey());
        }
    }

    /**
     * Shared by all adapters that loadConfig creates; successful loads are the only way entries
     * reach tasksById and sortedTasks.
     */
    private AdapterLoadListener<AdAdapterBase> callback = new AdapterLoadListener<AdAdapterBase>() {
        @Override
        public void onAdLoaded(AdAdapterBase adapter) {
            // A null adapter is ignored.
            if (adapter != null) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                adapter.getAdType();
                StringDecoder.decode(new byte[]{}, "");
                adapter.getScore();
                tasksById.put(adapter.getKey(), adapter);

                // With two or more loaded adapters the whole list is re-sorted; the first one is
                // simply appended, and the contains check stops the same adapter from being added
                // twice.
                if (tasksById.size() > 1) {
                    sortTasks();
                } else if (!sortedTasks.contains(adapter)) {
                    sortedTasks.add(adapter);
                }
            }
        }

        @Override
        public void onAdLoadFailed(AdAdapterBase adapter,int errorcode, String errormessage) {
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            adapter.getAdType();
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
        }
    };

    /**
     * Passes each event to the external listener when one is set.
     */
    private AdapterEventListener internalListener = new AdapterEventListener() {
        @Override
        public void onAdImpression(AdAdapterBase adItem) {
            if (listener != null) {
                listener.onAdImpression(adItem);
            }
        }

        // The external listener is told first, so it sees the adapter before destroy runs; the
        // adapter stays in tasks.
        @Override
        public void onAdClosed(AdAdapterBase adItem) {
            if (listener != null) {
                listener.onAdClosed(adItem);
            }

            if (adItem != null) {
                adItem.destroy();
            }
        }

        @Override
        public void onAdClicked(AdAdapterBase adItem) {
            if (listener != null) {
                listener.onAdClicked(adItem);
            }
        }

        @Override
        public void onAdRewarded(AdAdapterBase adItem) {
            if (listener != null) {
                listener.onAdRewarded(adItem);
            }
        }
    };

    /**
     * A null map leaves the previous state untouched. Otherwise all collections are cleared,
     * dropping earlier adapters without destroying them. Each new adapter gets its listeners
     * before it is stored, but no load call is made here.
     */
    public void loadConfig(Map<String, String> configMap) {
        if (configMap != null) {
            tasks.clear();
            tasksById.clear();
            sortedTasks.clear();

            appKey = configMap.get(StringDecoder.decode(new byte[]{}, ""));
            appSecret = configMap.get(StringDecoder.decode(new byte[]{}, ""));

            // TextUtils.isEmpty treats null and "" alike, so a missing key skips this adapter.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                AdAdapterBase adapter = new RewardVideoAdapter(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), appKey, appSecret);
                adapter.setLoadListener(callback);
                adapter.setEventListener(internalListener);
                tasks.add(adapter);
            }

            String appId = configMap.get(StringDecoder.decode(new byte[]{}, ""));
            String splashId = configMap.get(StringDecoder.decode(new byte[]{}, ""));
            String interstitialId = configMap.get(StringDecoder.decode(new byte[]{}, ""));

            // All three values are required, although only interstitialId is passed to the
            // adapter.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(splashId) && !TextUtils.isEmpty(interstitialId)) {
                AdAdapterBase adapter = new TopOnAdapter(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), interstitialId);
                adapter.setLoadListener(callback);
                adapter.setEventListener(internalListener);
                tasks.add(adapter);
            }

            String icon = configMap.get(StringDecoder.decode(new byte[]{}, ""));
            String sub = configMap.get(StringDecoder.decode(new byte[]{}, ""));

            // Both values must be present for this adapter to be built.
            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(sub)) {
                AdAdapterBase adapter = new SplashAdapter(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), icon, sub);
                adapter.setLoadListener(callback);
                adapter.setEventListener(internalListener);
                tasks.add(adapter);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding, but closed ads are still
     * destroyed.
     */
    public void setListener(AdapterEventListener listener) {
        this.listener = listener;
    }
}
