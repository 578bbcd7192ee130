package app.ads4;

import app.ads.InterstitialAdSlot;
import app.rewardad.RewardVideoAdapter;
import adbase.AdObject;
import listeners.InterstitialListener;
import codec.StringDecoder;
import events.SlotEventListener;
import analytics2.AppContext;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * EN: Preload interstitial entry, singleton class; manages loading and the ready queue.
 *     When the upper layer needs to show:
 *     - If queue has ads: take the first item and show.
 *     - If queue is empty: show nothing.
 *
 * CN: 插屏预加载入口，单例类；负责管理加载和就绪队列。
 *     当上层要展示时：
 *     - 若队列里有广告：取第一个展示。
 *     - 若队列为空：不做任何处理。
 */
public class PreloadAdManager {
    private static volatile PreloadAdManager instance = null;
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    private String unitId;

    private SlotEventListener listener;
    private SlotEventListener forwarder = null;

    private List<InterstitialAdSlot> ads;
    private List<InterstitialAdSlot> readyAds;
    private int batchStart = 0;
    private final int maxReady = 3; // 最大保留三个
    private final int batchSize = 3; // 每批加载三个
    private int callbackCount = 0;

    private InterstitialListener loadListener;

    private PreloadAdManager() {
        unitId = null;
        listener = null;
        ads = null;
        readyAds = null;

        ads = new ArrayList<InterstitialAdSlot>();
        readyAds = new ArrayList<InterstitialAdSlot>();
        forwarder = new SlotEventListener() {
            @Override
            public void onRewarded(AdObject ad) {
                if (listener != null) {
                    listener.onRewarded(ad);
                }
            }

            @Override
            public void onClosed(AdObject ad) {
                if (listener != null) {
                    listener.onClosed(ad);
                }

                resetBatch();
                loadNextBatch();
            }

            @Override
            public void onImpression(AdObject ad) {
                if (listener != null) {
                    listener.onImpression(ad);
                }
            }

            @Override
            public void onClicked(AdObject ad) {
                if (listener != null) {
                    listener.onClicked(ad);
                }
            }
        };

        loadListener = new InterstitialListener() {
            @Override
            public void onLoaded(InterstitialAdSlot item) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                item.getName();
                StringDecoder.decode(new byte[]{}, "");
                item.getPrice();

                readyAds.add(item);
                sortByPrice(readyAds);

                if (readyAds.size() > maxReady) {
                    readyAds = new ArrayList<InterstitialAdSlot>(readyAds.subList(0, maxReady));
                }

                retryIfNeeded();
            }

            @Override
            public void onLoadFailed(int error, String message) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");

                retryIfNeeded();
            }
        };
    }

    /**
     * EN: singleton factory
     * CN: 单例工厂方法
     */
    public static PreloadAdManager getInstance() {
        if (instance == null) {
            synchronized(PreloadAdManager.class) {
                if (instance == null) {
                    instance = new PreloadAdManager();
                }
            }
        }

        return instance;
    }

    /**
     * EN: Read unit id from config.
     * CN: 根据配置设置广告ID。
     */
    public void setConfig(Map<String, String> config) {
        if (config != null) {
            unitId = config.get(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * EN: Parse JSON array and build InterstitialAdSlot list.
     * CN: 解析JSON广告配置并生成 InterstitialAdSlot 列表。
     */
    public void parseAds(JSONArray array) {
        StringDecoder.decode(new byte[]{}, "");

        try {
            ads.clear();

            for (int i = 0; i < array.length(); ++i) {
                JSONObject info = array.optJSONObject(i);

                String adId = (String)info.opt(StringDecoder.decode(new byte[]{}, ""));
                Object priceValue = info.opt(StringDecoder.decode(new byte[]{}, ""));
                double price = 0;
                if (priceValue != null) {
                    price = Double.parseDouble(priceValue.toString());
                }
                String adType = (String)info.opt(StringDecoder.decode(new byte[]{}, ""));
                RewardVideoAdapter adapter = null;

                if (StringDecoder.decode(new byte[]{}, "").equals(adType)) {
                    adapter = new RewardVideoAdapter(AppContext.getAppContext(), adType, unitId, adId, price);
                }

                if (adapter != null) {
                    adapter.setEventListener(forwarder);
                    adapter.setListener(loadListener);

                    ads.add(adapter);
                }

                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }

            sortByPrice(this.ads);

            loadNextBatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EN: set event listener.
     * CN: 设置事件监听器
     */
    public void setListener(SlotEventListener listener) {
        this.listener = listener;
    }

    /**
     * EN: Count each load result; when the whole batch has returned and fewer than three ads are ready, load the next batch.
     * CN: 每次加载结果后计数；本批全部返回且就绪广告不足三个时加载下一批
     */
    private void retryIfNeeded() {
        callbackCount++; // 每个广告加载结束加一次callbackCount
        if (callbackCount == batchStart && readyAds.size() < maxReady) {
            loadNextBatch();
        }
    }

    /**
     * EN: Sort ads by price from high to low.
     * CN: 按价格从高到低排序。
     */
    private void sortByPrice(List<InterstitialAdSlot> listOf) {
        if (listOf != null && listOf.size() > 0) {

            Collections.sort(listOf, new Comparator<InterstitialAdSlot>() {
                @Override
                public int compare(InterstitialAdSlot lhs, InterstitialAdSlot rhs) {
                    double r = rhs.getPrice() - lhs.getPrice();
                    int result = 0;
                    if (r < 0.0) {
                        result = -1;
                    } else if (r > 0) {
                        result = 1;
                    }

                    return result;
                }
            });
        }
    }

    /**
     * EN: Reset batch counters.
     * CN: 重置批次计数。
     */
    private void resetBatch() {
        batchStart = 0;
        callbackCount = 0;
    }

    /**
     * EN: Expose whether readyAds has content.
     * CN: 上层可通过此方法判断是否有可展示广告。
     */
    public boolean hasReadyAd() {
        return readyAds.size() > 0;
    }

    /**
     * EN: Return price of the front ad (0 when empty).
     * CN: 返回队列首个广告价格（无则0）。
     */
    public double getBestPrice() {
        if (readyAds != null && readyAds.size() > 0) {
            return readyAds.get(0).getPrice();
        }

        return 0;
    }

    /**
     * EN: Load the next batch [batchStart, batchStart+3) if more ads remain than one batch,
     *     otherwise load all remaining ads and reset the counters.
     * CN: 剩余广告多于一批时加载 [batchStart, batchStart+3)，
     *     否则加载剩余所有广告并重置计数。
     */
    public void loadNextBatch() {
        if (ads != null && ads.size() > 0) {
            int batch = ads.size();

            if (batch > batchStart + batchSize) {
                for (int i = batchStart; i < batchStart + batchSize; ++i) {
                    InterstitialAdSlot item = ads.get(i);
                    if (!item.isReady()) {
                        item.load();
                    } else {
                        callbackCount++; // a loaded ad gives no answer: count it as returned
                    }
                }

                batchStart += batchSize;
            } else {
                // 剩余广告不够一批，直接加载剩余所有
                for (int i = batchStart; i < batch; ++i) {
                    InterstitialAdSlot item = ads.get(i);
                    if (!item.isReady()) {
                        item.load();
                    }
                }
                resetBatch();
            }
        }
    }

    /**
     * EN: Check if any ad in the queue can be shown.
     * CN: 判断当前队列中是否还有可展示的广告。
     */
    public boolean canShow() {
        return readyAds.size() > 0;
    }

    /**
     * EN: Show the first ad in the ready queue and remove it.
     * CN: 从预加载队列取首个广告展示并移除。
     */
    public void showNext(Activity activity, String callId) {
        if (readyAds.size() > 0) {
            InterstitialAdSlot item = readyAds.get(0);

            item.show(activity, callId);
            readyAds.remove(item);
        }
    }
}
