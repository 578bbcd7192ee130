/*
 * Keeps a single shared queue of ad adapters, ordered by score, for the rest of the app to show
 * one by one. configure builds at most one SplashAdapter from two values in a parameter map and
 * registers two internal listeners on it. When it loads, the load listener stores it by key and
 * rebuilds the score-ordered list, which showNext consumes from the front. Click, impression and
 * close events pass through an internal listener to whatever listener was set with setListener. On
 * close, AdAdapter instances are destroyed.
 */
package app.ads4;

import android.text.TextUtils;
import android.util.Log;

import adapter.AdAdapter;
import analytics2.AppContext;
import analytics2.AppInfo;
import app.ads.event.AdapterEventListener;
import base.AdAdapterBase;
import base.AdapterLoadListener;
import ads.bigo.splash.SplashAdapter;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers obtain the one instance through getInstance, call configure with parameters, optionally
 * setListener, then poll hasSortedItems and call showNext.
 */
public class ItemQueueManager {
    /**
     * Log tag; only the unmatched-input branch of mapName writes to the log with it.
     */
    private final String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ItemQueueManager instance;
    /**
     * Registered on each adapter built by configure, so all load results come back through this
     * one object and update itemsById and sortedItems.
     */
    private AdapterLoadListener<AdAdapterBase> itemCallback;
    /**
     * Registered on each adapter in place of the outside listener, so setListener can be called
     * before or after configure and still takes effect.
     */
    private AdapterEventListener forwardingListener;
    /**
     * Adapters created by configure, in creation order; hasItems and hasReadyItem read this list,
     * not the loaded ones.
     */
    private List<AdAdapter> items;
    /**
     * Loaded adapters in the order showNext uses them: highest score first once at least two keys
     * have loaded.
     */
    private List<AdAdapterBase> sortedItems;
    /**
     * Loaded adapters keyed by getKey(); a second load with the same key replaces the earlier
     * entry instead of adding one.
     */
    private Map<String, AdAdapterBase> itemsById;
    /**
     * Outside receiver of ad events; may stay null, in which case events are dropped but closed
     * ads are still destroyed.
     */
    private AdapterEventListener listener;
    /**
     * Both keys must be non-empty after configure for any adapter to be created.
     */
    private String primaryKey = null;
    private String secondaryKey = null;

    /**
     * Creates the three collections and both listeners once, so later methods can use them without
     * null checks on items or itemsById.
     */
    private ItemQueueManager() {
        items = new ArrayList<AdAdapter>();
        itemsById = new HashMap<>();
        sortedItems = new ArrayList<AdAdapterBase>();
        // Each callback checks listener at call time rather than at creation, so replacing or
        // clearing it later is seen at the next event.
        forwardingListener = new AdapterEventListener() {
            @Override
            public void onAdClicked(AdAdapterBase ad) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }

            @Override
            public void onAdImpression(AdAdapterBase ad) {
                if (listener != null) {
                    listener.onAdImpression(ad);
                }
            }

            @Override
            public void onAdClosed(AdAdapterBase ad) {
                if (listener != null) {
                    listener.onAdClosed(ad);
                }

                // Destroy runs after the outside listener returns, so that listener can still read
                // the ad during onAdClosed.
                if (ad instanceof AdAdapter) {
                    ad.destroy();
                }
            }
        };
        // Both callbacks run on whatever thread the adapter reports on; only sortByScore is
        // synchronized.
        itemCallback =
                new AdapterLoadListener<AdAdapterBase>() {
                    @Override
                    public void onAdLoaded(AdAdapterBase item) {
                        // A null result is ignored, so neither collection changes.
                        if (item != null) {
                            // the decoded strings are not used
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                            item.getAdType();
                            StringDecoder.decode(new byte[]{}, "");
                            item.getScore();
                            // Storing into the map first means sortByScore, which reads only the
                            // map, already sees this item.
                            itemsById.put(item.getKey(), item);
                            // With two or more keys the whole list is rebuilt in score order; with
                            // one key the item is appended directly, as a one-element list needs
                            // no sort.
                            if (itemsById.size() > 1) {
                                sortByScore();
                            } else {
                                sortedItems.add(item);
                            }
                        }
                    }

                    @Override
                    public void onAdLoadFailed(AdAdapterBase item, int code, String message) {
                        // the decoded strings are not used
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                        // Only reads the ad type; a failed load does not touch items, itemsById or
                        // sortedItems.
                        item.getAdType();
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                    }
                };
    }
    /**
     * Maps a name, compared case-insensitively, to an output string in two steps: a hash match
     * picks an index, then the index picks the output. Input must be non-null, since it is
     * lowercased at once.
     */
    private String mapName(String input){
        String output = "";
        String lower = input.toLowerCase();
        // the hash match selects an index, which selects the output name
        int index = 23;
        match: {
            // Switching on the hash finds the candidate case in one step; the equals check inside
            // each case is still needed because distinct strings can share a hash code, and a hash
            // hit with different text just breaks out to the reset below.
            switch (lower.hashCode()) {
                case -2103662841:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 7;
                        break match;
                    }
                    break;
                case -1989488427:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 26;
                        break match;
                    }
                    break;
                case -1659232909:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 3;
                        break match;
                    }
                    break;
                case -1548324836:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 32;
                        break match;
                    }
                    break;
                case -1249910051:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 0;
                        break match;
                    }
                    break;
                case -1202339906:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 11;
                        break match;
                    }
                    break;
                case -1183962098:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 12;
                        break match;
                    }
                    break;
                case -995541405:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 20;
                        break match;
                    }
                    break;
                case -927389981:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 13;
                        break match;
                    }
                    break;
                case -925140789:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 34;
                        break match;
                    }
                    break;
                case -898964491:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 21;
                        break match;
                    }
                    break;
                case -880962223:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        // This case matches without assigning, so it keeps the starting index of
                        // 23 and takes the output under case 23.
                        break match;
                    }
                    break;
                case -851629775:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 31;
                        break match;
                    }
                    break;
                case -805296079:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 27;
                        break match;
                    }
                    break;
                case -737882127:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 28;
                        break match;
                    }
                    break;
                case -641432653:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 8;
                        break match;
                    }
                    break;
                case -450782843:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 24;
                        break match;
                    }
                    break;
                case -114365727:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 33;
                        break match;
                    }
                    break;
                case 3321844:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 15;
                        break match;
                    }
                    break;
                case 3343802:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 14;
                        break match;
                    }
                    break;
                case 3377581:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 18;
                        break match;
                    }
                    break;
                case 3534794:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 22;
                        break match;
                    }
                    break;
                case 92662128:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 29;
                        break match;
                    }
                    break;
                case 107475191:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 9;
                        break match;
                    }
                    break;
                case 112097682:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 30;
                        break match;
                    }
                    break;
                case 120622653:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 17;
                        break match;
                    }
                    break;
                case 351326451:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 25;
                        break match;
                    }
                    break;
                case 497130182:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 4;
                        break match;
                    }
                    break;
                case 687417174:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 10;
                        break match;
                    }
                    break;
                case 858351559:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 6;
                        break match;
                    }
                    break;
                case 868451726:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 19;
                        break match;
                    }
                    break;
                case 1126045977:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 16;
                        break match;
                    }
                    break;
                case 1179703863:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 1;
                        break match;
                    }
                    break;
                case 1439331115:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 2;
                        break match;
                    }
                    break;
                case 1788315269:
                    if (lower.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 5;
                        break match;
                    }
                    break;
                default:
                    break;
            }
            // Reached only when no case matched, since every match uses break match to jump past
            // this line; for example, an input whose hash appears above but whose text differs
            // lands here and gets index -1.
            index = -1;
        }
        // Several indices share one output: 1 to 3, 6 to 8, 26 and 27, and 31 and 32 each yield
        // the same string.
        switch (index){
            case 0:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 1:
            case 2:
            case 3:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 4:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 5:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 6:
            case 7:
            case 8:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 9:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 10:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 11:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 12:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 13:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 14:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 15:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 16:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 17:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 18:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 19:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 20:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 21:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 22:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 23:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 24:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 25:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 26:
            case 27:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 28:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 29:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 30:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 31:
            case 32:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 33:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            case 34:
                output = StringDecoder.decode(new byte[]{}, "");
                break;
            default:
                // An unmatched name is logged and returned exactly as given, with its original
                // case, not the lowercased copy.
                Log.e(tag, StringDecoder.decode(new byte[]{}, "") + input);
                return input;
        }
        return output;
    }
    /**
     * Not synchronized, so the instance is created by whichever thread calls first.
     */
    public static ItemQueueManager getInstance() {
        if (instance == null) instance = new ItemQueueManager();
        return instance;
    }

    /**
     * Synchronized so two load callbacks cannot clear and refill sortedItems at the same time.
     */
    private synchronized void sortByScore() {
        if (itemsById != null && itemsById.size() > 0) {
            // Clearing before addAll makes the list an exact copy of the map's values, so replaced
            // or repeated keys appear only once after a rebuild.
            sortedItems.clear();
            Collection<AdAdapterBase> values = itemsById.values();
            sortedItems.addAll(values);
            Collections.sort(
                    sortedItems,
                    new Comparator<AdAdapterBase>() {
                        @Override
                        public int compare(AdAdapterBase o1, AdAdapterBase o2) {
                            // Subtracting o1 from o2 sorts in descending order: with scores 2.5
                            // and 4.0, compare(2.5 item, 4.0 item) gives a difference of 1.5,
                            // returns 1, and the 4.0 item goes first.
                            double difference = o2.getScore() - o1.getScore();
                            // Returning only the sign avoids casting the double difference to int,
                            // which would turn a gap such as 0.5 into 0 and treat unequal scores
                            // as equal; a NaN difference also returns 0.
                            return (difference < 0) ? -1 : ((difference > 0) ? 1 : 0);
                        }
                    });
        }
    }

    /**
     * True as soon as any configured adapter reports ready; false for an empty list. This checks
     * readiness, not whether a load callback has arrived.
     */
    public boolean hasReadyItem() {
        boolean flag = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                AdAdapter item = items.get(i);
                // The loop stops at the first ready adapter, so later adapters are not queried.
                flag = item.isAdReady();
                if (flag) break;
            }
        }
        return flag;
    }

    /**
     * Returns 0 when nothing has loaded, which cannot be told apart from a loaded ad whose score
     * is 0.
     */
    public double getMaxScore() {
        double score = 0;
        // Starting from the first element and scanning the rest gives the true maximum even when
        // the list is unsorted, as it is after a single load.
        if (sortedItems != null && sortedItems.size() > 0) {
            score = sortedItems.get(0).getScore();
            if (sortedItems.size() > 1) {
                for (AdAdapterBase item : sortedItems) {
                    if (score < item.getScore()) {
                        score = item.getScore();
                    }
                }
            }
        }
        return score;
    }

    /**
     * Counts configured adapters, so this can be true before any ad has loaded; use hasSortedItems
     * to check for something showable.
     */
    public boolean hasItems() {
        return items.size() > 0;
    }

    /**
     * Shows the front item, the highest score after a rebuild, passing null for both show
     * arguments, then drops it from the list so the next call moves on to the following item.
     */
    public void showNext() {
        if (sortedItems != null && sortedItems.size() > 0) {
            sortedItems.get(0).show(null, null);
            // Removal affects only sortedItems; the entry in itemsById stays.
            sortedItems.remove(0);
        }
    }

    /**
     * True when at least one loaded item is waiting for showNext.
     */
    public boolean hasSortedItems() {
        return sortedItems != null && sortedItems.size() > 0;
    }

    /**
     * A null map leaves all state untouched; any other map resets all three collections, so
     * earlier loaded ads are forgotten before the new adapter is created.
     */
    public void configure(Map<String, String> paramsMap) {
        if (paramsMap != null) {
            items.clear();
            itemsById.clear();
            sortedItems.clear();
            // Values are read by two fixed map keys; a missing key yields null, which the empty
            // check below treats like an empty string.
            primaryKey = paramsMap.get(StringDecoder.decode(new byte[]{}, ""));
            secondaryKey = paramsMap.get(StringDecoder.decode(new byte[]{}, ""));

            // In a debuggable build both keys are replaced by fixed values, whatever the map held.
            if (AppInfo.isDebuggable(AppContext.getAppContext())) {
                primaryKey = StringDecoder.decode(new byte[]{}, "");
                secondaryKey = StringDecoder.decode(new byte[]{}, "");
            }

            // If either key is null or empty, no adapter is created and items stays empty after
            // the reset above.
            if (!TextUtils.isEmpty(primaryKey) && !TextUtils.isEmpty(secondaryKey)) {
                SplashAdapter item = new SplashAdapter(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), primaryKey, secondaryKey);
                // Both listeners are attached before the adapter is added to the list, so no
                // callback can reach it without them.
                item.setLoadListener(itemCallback);
                item.setEventListener(forwardingListener);
                items.add(item);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding, while onAdClosed still
     * destroys closed ads.
     */
    public void setListener(AdapterEventListener listener) {
        this.listener = listener;
    }

    public void onUpdate(double newScore, String newName) {
    }

    public void onUpdateDetailed(double newScore, String newName, int delta) {
    }
}
