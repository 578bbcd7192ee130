/*
 * Keeps one shared set of interstitial ad adapters, builds them from a parameter map, and shows
 * whichever loaded adapter scores highest. configure clears all state and creates up to two
 * adapters. Each one gets the shared load listener and the forwarding event listener. When an
 * adapter reports a load, it is stored in byId under its key and placed in ranked, ordered by
 * descending score; showNext displays the head of ranked and drops it from both. Event callbacks
 * go to the client listener set through setListener, and impressions are also recorded on the
 * adapter itself.
 */
package app.ads4;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import analytics2.AppContext;
import analytics2.AppInfo;
import app.ads.event.AdapterEventListener;
import base.AdAdapterBase;
import base.AdapterLoadListener;
import app.ads.interstitial.BidInterstitialAdapter;
import app.ads.interstitial.InterstitialAdapter;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {
    /**
     * Created lazily by getInstance on first call, with no locking, so two threads calling it at
     * once could each build an instance.
     */
    private static AdManager             instance   = null;
    /**
     * Log tag used only by canonicalize when a key has no mapping.
     */
    private final  String                tag        = StringDecoder.decode(new byte[]{}, "");
    /**
     * Credentials for the plain interstitial adapter, read in configure and replaced with fixed
     * values on debuggable builds.
     */
    private        String                apiKey     = null;
    private        String                apiSecret  = null;
    /**
     * Every adapter built by the last configure call, loaded or not; hasAdUnits and hasLoadedUnit
     * read this list rather than ranked.
     */
    private        List<AdAdapterBase>          adUnits    = null;
    /**
     * Client callback, possibly null; the forwarding listener checks it before each call, so
     * events before setListener are simply not delivered.
     */
    private        AdapterEventListener       listener;
    /**
     * One instance is shared by all adapters, so the collections it fills hold results from both
     * adapter kinds together.
     */
    private        AdapterLoadListener<AdAdapterBase>        loadListener;
    /**
     * Loaded adapters keyed by getKey; a second load under the same key replaces the earlier
     * entry, so each key appears at most once.
     */
    private        Map<String, AdAdapterBase>   byId;
    /**
     * Loaded adapters, highest score first; its head is what showNext displays, and hasReadyUnit
     * only checks that it is non-empty.
     */
    private        List<AdAdapterBase>          ranked;

    /**
     * Collections are created before the listeners because the listeners capture and write to
     * them.
     */
    private AdManager() {
        adUnits = new ArrayList<>();
        byId = new HashMap<>();
        ranked = new ArrayList<>();
        // Wraps the client listener so adapters keep one fixed listener even if setListener is
        // called again later.
        forwardingListener = new AdapterEventListener() {
            @Override
            public void onAdImpression(AdAdapterBase ad) {
                if (listener != null) {
                    listener.onAdImpression(ad);
                }
                // The impression is forwarded to the client before it is recorded on the adapter,
                // and a null adapter is forwarded but not recorded.
                if (ad != null) {
                    ad.recordImpression();
                }
            }

            @Override
            public void onAdClicked(AdAdapterBase ad) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }

            @Override
            public void onAdClosed(AdAdapterBase ad) {
                if (listener != null) {
                    listener.onAdClosed(ad);
                }
            }
        };
        // Only successful loads change state; every loaded adapter passes through here before it
        // can be shown.
        loadListener = new AdapterLoadListener<AdAdapterBase>() {
            @Override
            public void onAdLoaded(AdAdapterBase result) {
                if (result != null) {
                    // The decoded values below are not used.
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    result.getAdType();
                    StringDecoder.decode(new byte[]{}, "");
                    result.getScore();
                    // put replaces any adapter already stored under the same key, so a reloaded
                    // unit is not counted twice.
                    byId.put(result.getKey(), result);
                    // With two or more entries the full order is rebuilt; with one entry it is
                    // just appended, and contains stops the same adapter from being added twice.
                    // Example: byId holds A (2.0), then B (5.0) loads, size is 2, and sortByScore
                    // yields [B, A].
                    if (byId.size() > 1) {
                        sortByScore();
                    }
                    else if (!ranked.contains(result)) {
                        ranked.add(result);
                    }
                }
            }

            // A failed adapter stays in adUnits but never enters byId or ranked, so it cannot be
            // shown.
            @Override
            public void onAdLoadFailed(AdAdapterBase ad, int error, String message) {
                // The decoded values below are not used.
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                ad.getAdType();
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        };
    }

    /**
     * Rebuilds ranked from scratch out of byId's values, so ranked always matches byId after a
     * sort. It is synchronized so two load callbacks cannot interleave the clear and the refill.
     */
    private synchronized void sortByScore()  {
        if (byId != null && byId.size() > 0) {
            ranked.clear();
            final Collection<AdAdapterBase> units = byId.values();
            ranked.addAll(units);
            Collections.sort(ranked, new Comparator<AdAdapterBase>() {
                @Override
                public int compare(AdAdapterBase o1, AdAdapterBase o2) {
                    float result = 0;
                    // Only the sign of the difference matters: when o2 scores higher the result is
                    // 1, which puts o2 first. Example: o1 at 1.5 and o2 at 3.0 give 1.5, so o2
                    // comes first. Equal scores give 0 and keep their relative order, because
                    // Collections.sort is stable.
                    double value = o2.getScore() - o1.getScore();
                    if (value < 0) {
                        result = -1;
                    } else if (value > 0) {
                        result = 1;
                    }
                    return (int)result;
                }
            });
        }
    }

    // Maps a lowercased key to its canonical value; unknown keys are logged and returned unchanged.
    private String canonicalize(String source) {
        // Lowercasing makes matching case-insensitive, and source must not be null because
        // toLowerCase would throw.
        String key = source.toLowerCase();
        int index = -1;
        // The hash only picks a candidate, and equals confirms it, so two keys with the same hash
        // cannot be mixed up. When nothing matches, index stays -1.
        switch (key.hashCode()) {
            case -2103662841:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 7;
                }
                break;
            case -1989488427:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 26;
                }
                break;
            case -1659232909:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 3;
                }
                break;
            case -1548324836:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 32;
                }
                break;
            case -1249910051:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 0;
                }
                break;
            case -1202339906:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 11;
                }
                break;
            case -1183962098:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 12;
                }
                break;
            case -995541405:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 20;
                }
                break;
            case -927389981:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 13;
                }
                break;
            case -925140789:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 34;
                }
                break;
            case -898964491:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 21;
                }
                break;
            case -880962223:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 23;
                }
                break;
            case -851629775:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 31;
                }
                break;
            case -805296079:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 27;
                }
                break;
            case -737882127:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 28;
                }
                break;
            case -641432653:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 8;
                }
                break;
            case -450782843:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 24;
                }
                break;
            case -114365727:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 33;
                }
                break;
            case 3321844:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 15;
                }
                break;
            case 3343802:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 14;
                }
                break;
            case 3377581:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 18;
                }
                break;
            case 3534794:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 22;
                }
                break;
            case 92662128:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 29;
                }
                break;
            case 107475191:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 9;
                }
                break;
            case 112097682:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 30;
                }
                break;
            case 120622653:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 17;
                }
                break;
            case 351326451:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 25;
                }
                break;
            case 497130182:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 4;
                }
                break;
            case 687417174:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 10;
                }
                break;
            case 858351559:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 6;
                }
                break;
            case 868451726:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 19;
                }
                break;
            case 1126045977:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 16;
                }
                break;
            case 1179703863:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 1;
                }
                break;
            case 1439331115:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 2;
                }
                break;
            case 1788315269:
                if (key.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        String value;
        // Several indexes share one branch, so different keys can map to the same canonical value.
        switch (index) {
            case 0:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 1:
            case 2:
            case 3:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 4:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 5:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 6:
            case 7:
            case 8:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 9:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 10:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 11:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 12:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 13:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 14:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 15:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 16:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 17:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 18:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 19:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 20:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 21:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 22:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 23:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 24:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 25:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 26:
            case 27:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 28:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 29:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 30:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 31:
            case 32:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 33:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            case 34:
                value = StringDecoder.decode(new byte[]{}, "");
                break;
            default:
                // An unmatched key is logged and the original source is returned, not the
                // lowercased key.
                Log.e(tag, StringDecoder.decode(new byte[]{}, "") + source);
                value = source;
                break;
        }
        return value;
    }

    /**
     * Assigned once in the constructor and given to every adapter that configure builds.
     */
    private final AdapterEventListener forwardingListener;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * True as soon as configure has built an adapter, whether or not it has loaded.
     */
    public boolean hasAdUnits() {
        return (adUnits.size() > 0);
    }

    /**
     * Accepts a bid update but changes no state.
     */
    public void onBidUpdated(double score, String placementId) {

    }

    /**
     * Accepts a bid failure but changes no state.
     */
    public void onBidFailed(double score, String placementId, int error) {

    }

    /**
     * Returns 0 when nothing is loaded. Otherwise it scans every entry instead of trusting the
     * head, so a score that changed after the last sort still counts. Example: ranked [3.0, 4.5]
     * yields 4.5.
     */
    public double getBestScore() {
        double score = 0;
        if (ranked == null || ranked.size() <= 0) {
            return score;
        }
        score = ranked.get(0).getScore();
        if (ranked.size() > 1) {
            for (AdAdapterBase ad : ranked) {
                double value = ad.getScore();
                if (score < value) {
                    score = value;
                }
            }
        }
        return score;
    }

    /**
     * Asks each adapter isReady and stops at the first true, so the result can differ from
     * hasReadyUnit, which only checks ranked.
     */
    public boolean hasLoadedUnit() {
        boolean result = false;
        if (adUnits != null && adUnits.size() > 0) {
            for (int index = 0; index < adUnits.size(); index++) {
                result = adUnits.get(index).isReady();
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * True when at least one load callback has succeeded since the last configure and not every
     * loaded adapter has been shown.
     */
    public boolean hasReadyUnit() {
        return (ranked != null && ranked.size() > 0);
    }

    /**
     * Shows the head, then removes it from ranked and byId, so it is not shown again unless it
     * reloads. It stays in adUnits, and nothing happens when ranked is empty.
     */
    public void showNext(Activity activity, String placementId) {
        if (ranked != null && ranked.size() > 0) {
            ranked.get(0).show(activity, placementId);
            byId.remove(ranked.remove(0).getKey());
        }
    }

    /**
     * A null map leaves all state untouched; any other map discards every adapter and loaded
     * result from the previous call before building new ones.
     */
    public void configure(Map<String, String> params) {
        if (params != null) {
            AdAdapterBase ad;
            adUnits.clear();
            byId.clear();
            ranked.clear();
            apiKey = params.get(StringDecoder.decode(new byte[]{}, ""));
            apiSecret = params.get(StringDecoder.decode(new byte[]{}, ""));

            // On debuggable builds the credentials read from params are overwritten with fixed
            // values.
            if (AppInfo.isDebuggable(AppContext.getAppContext())) {
                apiKey = StringDecoder.decode(new byte[]{}, "");
                apiSecret = StringDecoder.decode(new byte[]{}, "");
            }
            // Both values must be non-empty; TextUtils.isEmpty counts null as empty, so a missing
            // parameter skips this adapter.
            if (!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(apiSecret)) {
                ad = new InterstitialAdapter(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), apiKey, apiSecret);
                ad.setLoadListener(loadListener);
                ad.setEventListener(this.forwardingListener);
                adUnits.add(ad);
            }
            // The bidding adapter uses its own pair of keys and is built independently, so either
            // adapter, both or neither may exist.
            String bidApiKey = params.get(StringDecoder.decode(new byte[]{}, ""));
            String bidApiSecret = params.get(StringDecoder.decode(new byte[]{}, ""));
            if (!TextUtils.isEmpty(bidApiKey) && !TextUtils.isEmpty(bidApiSecret)) {
                ad = new BidInterstitialAdapter(AppContext.getAppContext(), StringDecoder.decode(new byte[]{}, ""), bidApiKey, bidApiSecret);
                ad.setLoadListener(loadListener);
                ad.setEventListener(forwardingListener);
                adUnits.add(ad);
            }
        }
    }

    /**
     * Passing null stops forwarding without detaching the adapters, because they hold
     * forwardingListener, not this value.
     */
    public void setListener(AdapterEventListener listener)  {
        this.listener = listener;
    }
}
