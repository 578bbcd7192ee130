/*
 * Coordinates in-app purchases between the billing layer, a remote order server and analytics,
 * driven by EventBus events and billing callbacks. Event 5 carrying 37 fetches the product
 * configuration; loadConfig stores it, hands the SKU ids to AnalyticsFacade and resends any
 * receipts still pending. Event 16 delivers finished server requests, which are routed by path to
 * handleProductUpdate for orders or handleItems for subscription events, and event 8 drops expired
 * queued events. purchase() creates a server order before launching billing, the billing callbacks
 * report receipts, orders and revenue, and confirmOrder() syncs a delivered order once. The maps
 * of pending reports, order ids and purchase tokens carry state between these flows, and the
 * pending reports survive restarts only through persist() and restore().
 */
package app.core2;

import analytics.bridge.AnalyticsFacade;
import analytics.bridge.AppUtils;
import analytics.bridge.PurchaseEventNames;

import analytics2.AnalyticsManager;

import app.bootstrap.AppConfig;
import app.bootstrap.AppState;
import app.bootstrap.SdkInitializer;
import app.bridge.AdManager;
import app.crashreport.CrashReporter;
import app.model.ImpressionResponse;
import app.model.OrderCreateResponse;
import app.model.ProductResponse;
import app.model.ReportListResponse;
import app.model.SyncResponse;
import app.session2.RequestSender;
import app.util.AppHelper;
import app.util.FlagStore;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import billing.model.ProductDetails;
import billing.model.PurchaseRecord;
import billing.model.SubscriptionOfferDetails;
import billing.model.SubscriptionRecord;

import billingflow.PurchaseCallbacks;

import callback.ResponseCallback;

import clock.TimeSource;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.tordenor.core.sdk.integration.game.firebase.FirebaseCtrl;

import eventbus.EventBus;

import listener.EventListener;

import iap.tracking.PurchaseEventTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import orders.EventListResponse;
import orders.OrderListResponse;
import orders.OrderListResponse.OrderItem;

import org.json.JSONArray;
import org.json.JSONObject;

import query.TagQuery;

import requests.ErrorRequest;
import requests.ErrorRequest.ErrorData;
import requests.ImpressionRequest;
import requests.ImpressionRequest.ImpressionData;
import requests.ReportRequest;
import requests.SyncRequest;

import response.RequestResult;

import revenue.RevenueTracker;

import pelnoVo.ConfigHolder;

import codec.StringDecoder;

import com.google.gson.reflect.TypeToken;

/**
 * Single shared instance that receives billing results through PurchaseCallbacks and bus events
 * through EventListener; all state lives in its instance fields.
 */
public class PurchaseManager implements PurchaseCallbacks, EventListener {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PurchaseManager instance = null;

    /**
     * Product configuration from the last successful loadConfig; while it is null, lookupLongId
     * returns -1, so purchase() logs and sends nothing.
     */
    private ProductResponse.ProductList config;

    private final boolean enabled = false;
    /**
     * Receipts waiting for server acknowledgement, keyed by a string read from the purchase JSON
     * in reportPending; entries leave on a code-0 reply, on a type-3 order item, or on a status-3
     * order response.
     */
    private final Map<String, ErrorData> pendingReports = new HashMap();
    /**
     * Subscription events that had not expired when queued; queueEvent adds under a lock on this
     * list and removeExpired prunes it on event 8.
     */
    private final List<EventListResponse.PendingEvent> pendingEvents = new LinkedList<>();
    /**
     * Latest subscription event per product id, written by handleItems; checkProcessed and
     * processOrder consult it to stop handling a purchase whose event is still valid.
     */
    private final Map<String, EventListResponse.PendingEvent> purchases = new HashMap<>();
    /**
     * Product id to order id for delivered orders; one entry per product, so a later delivery of
     * the same product replaces the earlier order id.
     */
    private final Map<String, String> orderIds = new HashMap<>();
    /**
     * Purchase token to order id, searched by value in reportOrderFinished to find the token of an
     * order being confirmed.
     */
    private final Map<String, String> tokenIds = new HashMap<>();
    /**
     * SKU id arrays from the last config that had any items; a slot stays null where the config
     * item had no sku, and refreshProperties resends these arrays.
     */
    private String[] inAppIds = null;
    private String[] subsIds = null;
    private static String TAG = "";

    static {
        // TAG is set once when the class loads and used as the log and FlagStore tag below.
        TAG = StringDecoder.decode(new byte[] {}, "");
    }

    /**
     * Lazily creates the instance on first call; later calls return that same object.
     */
    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    // 初始化
    public void init() {
        // Subscribes to four event ids; the switch in onEvent(int, Object) acts on 16, 5 and 8.
        EventBus.getInstance().register(this, 9);
        EventBus.getInstance().register(this, 16);
        EventBus.getInstance().register(this, 5);
        EventBus.getInstance().register(this, 8);
    }

    // 注册回调
    public void registerCallback() {
        // Passes this object, which implements PurchaseCallbacks, to AnalyticsFacade.
        AnalyticsFacade.registerCallback(this);
    }

    /**
     * The activity is not used; stored pending reports are merged into memory.
     */
    public void restore(Activity activity) {
        loadPending();
    }

    /**
     * The activity is not used; pending reports are written to storage and then cleared from
     * memory.
     */
    public void persist(Activity activity) {
        savePending();
    }

    public void confirmOrder(String orderId) {
        // skipKnown is true, so an order id already in the stored set is not reported or synced a
        // second time.
        submitOrder(orderId, true);
    }

    /**
     * Reads the stored file and parses it as a map of ErrorData; putAll merges it in, so a stored
     * entry replaces an in-memory entry with the same key. A missing or unreadable file, or any
     * exception, leaves the map unchanged.
     */
    private void loadPending() {
        try {
            String loadData = AppHelper.readStoredFile(
                    AppState.getApplication(), StringDecoder.decode(new byte[] {}, ""), true);

            if (!TextUtils.isEmpty(loadData)) {
                final Type type = new TypeToken<HashMap<String, ErrorData>>() { }.getType();
                final HashMap<String, ErrorData> pendingMap = SdkInitializer.getManager().fromJsonType(loadData, type);
                if (pendingMap != null && !pendingMap.isEmpty()) {
                    this.pendingReports.putAll(pendingMap);
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Serialises the whole map and writes it, then clears memory, so the entries come back only
     * through restore(). If serialisation gives empty text, nothing is written and the map is
     * kept; if the write throws, the catch skips the clear.
     */
    private void savePending() {
        try {
            if (this.pendingReports != null) {
                final String saveText = SdkInitializer.getManager().toJson(this.pendingReports);
                if (!TextUtils.isEmpty(saveText)) {
                    AppHelper.writeStoredFile(AppState.getApplication(),
                            StringDecoder.decode(new byte[] {}, ""), saveText, true);
                    this.pendingReports.clear();
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Returns the set of order ids already synced; a null parse result or any exception yields an
     * empty set, so callers can add to it without a null check.
     */
    private HashSet<String> loadIds() {
        try {
            String loadData = AppHelper.readStoredFile(AppState.getApplication(),
                    StringDecoder.decode(new byte[] {}, ""), true);
            final HashSet<String> loadIds = SdkInitializer.getManager().fromJsonType(loadData, new TypeToken<Set<String>>() { }.getType());
            return loadIds == null ? new HashSet<>() : loadIds;
        } catch (Exception e) {
        }
        return new HashSet<>();
    }

    /**
     * Overwrites the stored set with the given one; failures are swallowed, which leaves the
     * previous file in place.
     */
    private void saveIds(HashSet<String> ids) {
        try {
            AppHelper.writeStoredFile(
                    AppState.getApplication(), StringDecoder.decode(new byte[] {}, ""),
                    SdkInitializer.getManager().toJson(ids), true);
        } catch (Exception e) { }
    }

    public boolean isReady() {
        return AnalyticsFacade.isReady();
    }

    /**
     * Confirms a delivered order by reverse lookup: the token comes from tokenIds and the product
     * from orderIds, both matched on the order id value. The event is emitted only when a product
     * is found; the token stays empty if no token maps to this order.
     */
    private void reportOrderFinished(String orderId, long id) {
        String productId = "";
        String purchaseToken = "";
        // The first entry whose value equals the order id wins; HashMap order decides which one if
        // several tokens map to the same order.
        for (Map.Entry<String, String> entry : this.tokenIds.entrySet()) {
            if (orderId.equals(entry.getValue())) {
                purchaseToken = entry.getKey();
                break;
            }
        }
        for (Map.Entry<String, String> entry : this.orderIds.entrySet()) {
            if (orderId.equals(entry.getValue())) {
                productId = entry.getKey();
                // getNumber returns micros, so dividing by 1,000,000 gives the price in currency
                // units, for example 1990000 becomes 1.99.
                AnalyticsFacade.reportEvent(PurchaseEventNames.ORDER_CONFIRMED, null, productId,
                        StringDecoder.decode(new byte[] {}, ""), id, purchaseToken,
                        AnalyticsFacade.getNumber(productId) / 1000000.0, AnalyticsFacade.getConfigString(productId),
                        0, null, null);
                break;
            }
        }
        // Removing the product after the loop means a second confirmation of the same order finds
        // no product and emits nothing.
        if (!TextUtils.isEmpty(productId)) {
            this.orderIds.remove(productId);
        }
    }

    /**
     * The order id must parse as a non-negative long: "123" gives 123, while "abc" fails to parse
     * and "-5" is negative, and both are logged and dropped without being recorded.
     */
    private void submitOrder(String orderId, boolean skipKnown) {
        HashSet<String> set = loadIds();
        if (skipKnown && set.contains(orderId)) {
            return;
        }
        long id = -1L;
        try {
            id = Long.parseLong(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id < 0L) {
            Log.e(TAG, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        // The id is reported and stored before the sync request goes out, so a failed request is
        // not repeated by confirmOrder, whose skipKnown check then returns early.
        reportOrderFinished(orderId, id);
        set.add(orderId);
        saveIds(set);
        final SyncRequest syncRequest = new SyncRequest();
        syncRequest.orderId = id;
        RequestSender.getInstance().sendRequest(StringDecoder.decode(new byte[] {}, ""), syncRequest, new ResponseCallback() {
            @Override
            public void onResponse(RequestResult sendState) {
                // An empty body is ignored; a reply with a non-zero code is only logged.
                if (!TextUtils.isEmpty(sendState.body)) {
                    final SyncResponse syncResponse = SdkInitializer.getManager().fromJson(
                            sendState.body, SyncResponse.class);
                    if (syncResponse.code != 0L) {
                        Log.e(StringDecoder.decode(new byte[] {}, ""), syncResponse.message);
                    }
                }
            }
        });
    }

    /**
     * AnalyticsFacade.isAllowed decides whether the product is treated as a subscription, which
     * selects both the endpoint and the config list searched for the product's server id. Billing
     * is launched only after the server has created an order.
     */
    public void purchase(Activity activity, String productId, String title, String price, String currency) {
        boolean isSubscription = AnalyticsFacade.isAllowed(productId);
        String api = StringDecoder.decode(new byte[] {}, "");
        if (isSubscription) {
            api = StringDecoder.decode(new byte[] {}, "");
        }

        // -1 means the config is not loaded or the product is not in the chosen list; the method
        // then logs and launches nothing.
        final long productIdLong = lookupLongId(productId, isSubscription);
        if (productIdLong < 0) {
            Log.e(TAG, StringDecoder.decode(new byte[] {}, ""));
        } else {
            final ReportRequest reportRequest = new ReportRequest();
            reportRequest.itemId = productIdLong;
            // The title is sent only when it is non-empty.
            if (!TextUtils.isEmpty(title)) {
                reportRequest.title = title;
            }
            AnalyticsFacade.reportEvent(PurchaseEventNames.ORDER_REQUESTED, null, productId,
                    (isSubscription
                            ? StringDecoder.decode(new byte[] {}, "")
                            : StringDecoder.decode(new byte[] {}, "")), -1, null, -1, null, 0, null, null);
            RequestSender.getInstance().sendRequest(api, reportRequest, new ResponseCallback() {
                @Override
                public void onResponse(RequestResult sendState) {
                    if (!TextUtils.isEmpty(sendState.body)) {
                        final OrderCreateResponse createResponse = SdkInitializer.getManager().fromJson(
                                sendState.body, OrderCreateResponse.class);
                        // A non-zero code is logged and the purchase stops there; a missing data
                        // object also ends the flow without launching billing.
                        if (createResponse.code != 0L) {
                            Log.e(StringDecoder.decode(new byte[] {}, ""), createResponse.message);
                        } else {
                            if (createResponse.data == null) {
                                return;
                            }
                            AnalyticsFacade.reportEvent(PurchaseEventNames.ORDER_CREATED, null, productId,
                                    (isSubscription
                                            ? StringDecoder.decode(new byte[] {}, "")
                                            : StringDecoder.decode(new byte[] {}, "")),
                                    ((OrderCreateResponse.OrderCreateData) createResponse.data).orderId, null, -1, null, 0, null, null);

                            final long orderId = ((OrderCreateResponse.OrderCreateData) createResponse.data).orderId;
                            String value = "";
                            // An order id of 0 is passed on as an empty string rather than "0".
                            if (orderId != 0) {
                                value = String.valueOf(orderId);
                            }
                            // The timestamp from ConfigHolder is passed as a string, the same
                            // value loadConfig gives to setUserId.
                            AnalyticsFacade.launchPurchase(activity, productId, "" + ConfigHolder.getInstance().getTimestamp(), value, title, price, currency);
                        }
                    }
                }
            });
        }
    }

    /**
     * Null is ignored. An event whose expireTime is at or after now is appended, and an event that
     * expires exactly now still counts as valid; expired events are only recorded in FlagStore.
     * The list is not de-duplicated, so the same event can be queued more than once.
     */
    private void queueEvent(final EventListResponse.PendingEvent event) {
        if (event != null) {
            synchronized (this.pendingEvents) {
                if (event.expireTime >= TimeSource.getInstance().now()) {
                    this.pendingEvents.add(event);
                    FlagStore.recordEventValue(PurchaseManager.TAG, StringDecoder.decode(new byte[] {}, "") + event.productId);
                } else {
                    FlagStore.recordEventValue(PurchaseManager.TAG, StringDecoder.decode(new byte[] {}, "") + event.productId);
                }
            }
        }
    }

    /**
     * Returns true to let onPurchaseUpdated continue. It returns false, after requeuing, when the
     * key read from the purchase JSON matches an unexpired event in purchases, and also when that
     * key cannot be read, because getString throws and the catch returns false.
     */
    private boolean checkProcessed(final Purchase purchase) {
        try {
            final String optString = new JSONObject(purchase.getOriginalJson())
                    .getString(StringDecoder.decode(new byte[] {}, ""));
            if (this.purchases != null && !this.purchases.isEmpty()) {
                final EventListResponse.PendingEvent pendingEvent = this.purchases.get(optString);
                if (pendingEvent != null) {
                    if (pendingEvent.expireTime >= TimeSource.getInstance().now()) {
                        StringDecoder.decode(new byte[] {}, "");
                        this.queueEvent(pendingEvent);
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Drops every queued event whose expireTime is before now; AnalyticsFacade.flush runs only
     * when at least one was removed, and an empty list returns at once.
     */
    private void removeExpired() {
        try {
            if (this.pendingEvents.size() <= 0) {
                return;
            }
            boolean removed = false;
            final Iterator<EventListResponse.PendingEvent> iterator = this.pendingEvents.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().expireTime < TimeSource.getInstance().now()) {
                    removed = true;
                    iterator.remove();
                }
            }
            if (removed) {
                AnalyticsFacade.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On code 0 with data, stores the config and builds id arrays the same length as each item
     * list. Example: two in-app items where the second has no sku give [id, null]. The fields and
     * AnalyticsFacade are updated only when either list was non-empty, so an empty config keeps
     * the previous arrays.
     */
    private void loadConfig(final String body) {
        final ProductResponse productResponse = SdkInitializer.getManager().fromJson(body, ProductResponse.class);
        // A non-zero code is logged and nothing else changes, not even a flush or retry.
        if (productResponse.code != 0L) {
            Log.e(PurchaseManager.TAG, productResponse.message);
        } else {
            final Object data = productResponse.data;
            if (data == null) {
                return;
            }
            this.config = (ProductResponse.ProductList) data;
            final List<ProductResponse.ProductItem> inAppItems = this.config.inAppItems;
            final List<ProductResponse.ProductItem> subsItems = this.config.subsItems;
            String[] inApp;
            if (inAppItems != null && inAppItems.size() > 0) {
                inApp = new String[inAppItems.size()];
                for (int i = 0; i < inAppItems.size(); ++i) {
                    if (inAppItems.get(i).sku != null) {
                        inApp[i] = inAppItems.get(i).sku.productId;
                    }
                }
            } else {
                inApp = null;
            }
            String[] subs;
            if (subsItems != null && subsItems.size() > 0) {
                subs = new String[subsItems.size()];
                for (int j = 0; j < subsItems.size(); ++j) {
                    if (subsItems.get(j).sku != null) {
                        subs[j] = subsItems.get(j).sku.productId;
                    }
                }
            } else {
                subs = null;
            }
            if (inApp != null || subs != null) {
                this.inAppIds = inApp;
                this.subsIds = subs;
                AnalyticsFacade.setUserId("" + ConfigHolder.getInstance().getTimestamp());
                AnalyticsFacade.addSkus(inApp, subs);
            }
            // Flush and retry happen after every code-0 response that has data, whether or not any
            // SKU ids were found.
            AnalyticsFacade.flush();
            this.retryPending();
        }
    }

    /**
     * Requests the product configuration with two tags; a non-empty reply goes to loadConfig and
     * an empty body is ignored.
     */
    private void requestConfig() {
        final TagQuery tagQuery = new TagQuery();
        final LinkedList<String> list = new LinkedList<String>();
        list.add(StringDecoder.decode(new byte[] {}, ""));
        list.add(StringDecoder.decode(new byte[] {}, ""));
        tagQuery.tags = list;
        RequestSender.getInstance().sendRequest(StringDecoder.decode(new byte[] {}, ""), tagQuery, new ResponseCallback() {
            @Override
            public void onResponse(RequestResult sendState) {
                if (!TextUtils.isEmpty(sendState.body)) {
                    PurchaseManager.this.loadConfig(sendState.body);
                }
            }
        });
    }

    /**
     * Each entry is taken out of the map and resent through reportPending, which puts it back
     * under the key from its purchase JSON, so a receipt stays pending until a code-0 reply
     * removes it.
     */
    private void retryPending() {
        if (this.pendingReports != null && !this.pendingReports.isEmpty()) {
            // iterate over a copy, reportPending puts entries back into the map
            final Iterator<Map.Entry<String, ErrorData>> iterator = new HashMap<String, ErrorData>(this.pendingReports).entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, ErrorData> entry = iterator.next();
                // Removal uses the old key; reportPending may re-add under the same key, or not at
                // all if the JSON cannot be parsed.
                this.pendingReports.remove(entry.getKey());
                final ErrorData errorData = entry.getValue();
                StringDecoder.decode(new byte[] {}, "");
                this.reportPending(errorData.purchaseJson, errorData.signature);
                // This removes from the copy only; the live map was updated on the line above.
                iterator.remove();
            }
        }
    }

    /**
     * Counts an attempt, builds an ErrorData with the package name, and adds it to pendingReports
     * before sending, so the receipt survives a failed request. If purchaseJson is not valid JSON,
     * the inner catch skips both the price and the map entry, yet the request is still sent.
     */
    private void reportPending(final String purchaseJson, final String signature) {
        StringDecoder.decode(new byte[] {}, "");
        AnalyticsManager.recordIntValue(StringDecoder.decode(new byte[] {}, ""), 1, true);
        try {
            final ErrorData errorData = new ErrorData();
            errorData.purchaseJson = purchaseJson;
            errorData.signature = signature;
            errorData.packageName = AppState.getApplication().getPackageName();
            String productJson = null;
            try {
                final JSONObject jsonObject = new JSONObject(purchaseJson);
                // The first field becomes the map key and pendingKey; the second, when present, is
                // the product id used for price and currency.
                final String optString = jsonObject.optString(StringDecoder.decode(new byte[] {}, ""), "");
                productJson = optString;
                final String optString2 = jsonObject.optString(StringDecoder.decode(new byte[] {}, ""), "");
                if (!TextUtils.isEmpty(optString2)) {
                    // Micros divided by 1,000,000 give the price in currency units.
                    errorData.price = AnalyticsFacade.getNumber(optString2) / 1000000.0;
                    errorData.currency = AnalyticsFacade.getConfigString(optString2);
                }
                if (!TextUtils.isEmpty(optString)) {
                    this.pendingReports.put(optString, errorData);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            final ErrorRequest errorRequest = new ErrorRequest();
            errorRequest.data = errorData;
            // Captured for the callback so a code-0 reply removes exactly the entry added above.
            final String pendingKey = productJson;
            // sendRequest returns a boolean; the counter inside the if is recorded only when it
            // returns true.
            if (RequestSender.getInstance().sendRequest(StringDecoder.decode(new byte[] {}, ""), errorRequest, new ResponseCallback() {
                @Override
                public void onResponse(RequestResult sendState) {
                    if (!TextUtils.isEmpty(sendState.body)) {
                        final ReportListResponse reportListResponse = SdkInitializer.getManager().fromJson(sendState.body,
                                ReportListResponse.class);
                        if (reportListResponse.code != 0L) {
                            Log.e(StringDecoder.decode(new byte[] {}, ""), reportListResponse.message);
                        } else {
                            AnalyticsManager.recordIntValue(StringDecoder.decode(new byte[] {}, ""), 1, true);
                            if (!TextUtils.isEmpty(pendingKey)) {
                                PurchaseManager.this.pendingReports.remove(pendingKey);
                            }
                        }
                    }
                }
            })) {
                AnalyticsManager.recordIntValue(StringDecoder.decode(new byte[] {}, ""), 1, true);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Only event value 37 triggers a config request; any other value is ignored.
     */
    private void onEvent(final int eventId) {
        if (eventId == 37) {
            this.requestConfig();
        }
    }

    @Override
    public void onProductsReady() {
        if (this.config != null) {
            if (this.config.inAppItems != null) {
                final LinkedList<ProductDetails> list = new LinkedList<ProductDetails>();
                for (final ProductResponse.ProductItem productItem : this.config.inAppItems) {
                    String value;
                    if (productItem.sku != null) {
                        value = AnalyticsFacade.getPrice(productItem.sku.productId);
                    } else {
                        value = null;
                    }
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    final ProductDetails productDetails = new ProductDetails();
                    productDetails.productId = productItem.sku.productId;
                    productDetails.price = value;
                    // Micros and original values are looked up by product id alongside the
                    // formatted price string.
                    productDetails.priceMicros = AnalyticsFacade.getNumber(productDetails.productId);
                    productDetails.originalPrice = AnalyticsFacade.getOriginalPrice(productDetails.productId);
                    productDetails.originalPriceMicros = AnalyticsFacade.getOriginalPriceMicros(productItem.sku.productId);
                    productDetails.type = StringDecoder.decode(new byte[] {}, "");
                    productDetails.currency = AnalyticsFacade.getConfigString(productItem.sku.productId);
                    list.add(productDetails);
                }
                AdManager.getInstance().setInAppProducts(list);
            }
            if (this.config.subsItems != null) {
                final LinkedList<ProductDetails> list2 = new LinkedList<ProductDetails>();
                for (final ProductResponse.ProductItem productItem2 : this.config.subsItems) {
                    String value2;
                    if (productItem2.sku != null) {
                        value2 = AnalyticsFacade.getPrice(productItem2.sku.productId);
                    } else {
                        value2 = null;
                    }
                    if (TextUtils.isEmpty(value2)) {
                        continue;
                    }
                    final ProductDetails productDetails2 = new ProductDetails();
                    productDetails2.productId = productItem2.sku.productId;
                    productDetails2.price = value2;
                    productDetails2.originalPrice = AnalyticsFacade.getOriginalPrice(productDetails2.productId);
                    productDetails2.priceMicros = AnalyticsFacade.getNumber(productItem2.sku.productId);
                    productDetails2.originalPriceMicros = AnalyticsFacade.getOriginalPriceMicros(productItem2.sku.productId);
                    productDetails2.type = StringDecoder.decode(new byte[] {}, "");
                    productDetails2.currency = AnalyticsFacade.getConfigString(productItem2.sku.productId);
                    // Only subscription entries carry offers, parsed from the JSON array that
                    // AnalyticsFacade returns.
                    productDetails2.offers = this.parseItems(AnalyticsFacade.getOffers(productItem2.sku.productId));
                    list2.add(productDetails2);
                }
                // The subscription list is handed over even when every item was skipped, as long
                // as subsItems was non-null.
                AdManager.getInstance().setSubscriptionProducts(list2);
            }
        }
    }

    /**
     * Converts each element of the offers array into a SubscriptionOfferDetails; a null or empty
     * array gives an empty list, never null. Missing fields fall back to "" for optString and 0
     * for optLong.
     */
    private List<SubscriptionOfferDetails> parseItems(final JSONArray jsonArray) {
        final List<SubscriptionOfferDetails> list = new ArrayList<SubscriptionOfferDetails>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                final SubscriptionOfferDetails offer = new SubscriptionOfferDetails();
                final JSONObject optJSONObject = jsonArray.optJSONObject(i);
                offer.basePlanId = optJSONObject.optString(StringDecoder.decode(new byte[] {}, ""));
                offer.offerId = optJSONObject.optString(StringDecoder.decode(new byte[] {}, ""));
                offer.offerToken = optJSONObject.optString(StringDecoder.decode(new byte[] {}, ""));
                offer.priceMicros = optJSONObject.optLong(StringDecoder.decode(new byte[] {}, ""));
                offer.formattedPrice = optJSONObject.optString(StringDecoder.decode(new byte[] {}, ""));
                offer.currencyCode = optJSONObject.optString(StringDecoder.decode(new byte[] {}, ""));
                offer.originalPriceMicros = optJSONObject.optLong(StringDecoder.decode(new byte[] {}, ""));
                offer.originalFormattedPrice = optJSONObject.optString(StringDecoder.decode(new byte[] {}, ""));
                list.add(offer);
            }
        }
        return list;
    }

    /**
     * Resends the SKU arrays from the last config; before any config with items has loaded, both
     * are null and nothing is sent.
     */
    public void refreshProperties() {
        if (this.inAppIds != null || this.subsIds != null) {
            AnalyticsFacade.addSkus(this.inAppIds, this.subsIds);
        }
    }

    @Override
    public void onPurchaseData(final String purchaseJson, final String signature) {
        StringDecoder.decode(new byte[] {}, "");
        this.reportPending(purchaseJson, signature);
    }

    /**
     * Handles the order list reply. Type 1 items are deliveries: ids already synced are reported
     * once to CrashReporter and not delivered again, while the rest become PurchaseRecords, emit
     * ORDER_DELIVERED and fill orderIds and tokenIds for reportOrderFinished. Type 3 items clear a
     * pending report, and other types are skipped.
     */
    private void handleProductUpdate(final String body) {
        final OrderListResponse orderListResponse = SdkInitializer.getManager().fromJson(body,
                OrderListResponse.class);
        if (orderListResponse.items != null) {
            StringDecoder.decode(new byte[] {}, "");
            final HashSet<String> set = this.loadIds();
            final List<PurchaseRecord> list = new LinkedList<PurchaseRecord>();
            for (final OrderItem orderItem : orderListResponse.items) {
                if (orderItem.type == 1) {
                    // The id is compared as a string because loadIds stores order ids as strings.
                    if (set.contains("" + orderItem.id)) {
                        StringDecoder.decode(new byte[] {}, "");
                        CrashReporter.reportOnce(StringDecoder.decode(new byte[] {}, "") + orderItem.id);
                    } else {
                        final PurchaseRecord purchaseRecord = new PurchaseRecord();
                        purchaseRecord.productId = orderItem.productId;
                        purchaseRecord.orderId = "" + orderItem.id;
                        purchaseRecord.purchaseToken = orderItem.purchaseToken;
                        purchaseRecord.detail = orderItem.detail;
                        try {
                            // The payload is parsed and re-serialised, then Base64 encoded with
                            // NO_WRAP so the result has no line breaks; if the payload is not
                            // JSON, the record is still delivered with a null payload.
                            purchaseRecord.payload = Base64.encodeToString(new JSONObject(orderItem.payload)
                                    .toString().getBytes(), Base64.NO_WRAP);
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                        list.add(purchaseRecord);
                        AnalyticsFacade.reportEvent(PurchaseEventNames.ORDER_DELIVERED, null,
                                orderItem.productId, StringDecoder.decode(new byte[] {}, ""), orderItem.id, orderItem.purchaseToken,
                                AnalyticsFacade.getNumber(orderItem.productId) / 1000000.0, AnalyticsFacade.getConfigString(orderItem.productId), 0, null, null);
                        this.orderIds.put(orderItem.productId, "" + orderItem.id);
                        this.tokenIds.put(orderItem.purchaseToken, "" + orderItem.id);
                    }
                } else {
                    if (orderItem.type != 3) {
                        continue;
                    }
                    StringDecoder.decode(new byte[] {}, "");
                    try {
                        // The key is read from a nested object of the payload; it matches the key
                        // reportPending used, so the acknowledged receipt leaves pendingReports.
                        final String optString = new JSONObject(orderItem.payload)
                                .getJSONObject(StringDecoder.decode(new byte[] {}, ""))
                                .optString(StringDecoder.decode(new byte[] {}, ""));
                        if (this.pendingReports != null) {
                            this.pendingReports.remove(optString);
                        }
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                }
            }
            StringDecoder.decode(new byte[] {}, "");
            // The list is delivered even when every item was skipped and it is empty.
            AdManager.getInstance().deliverPurchases(list);
        } else if (orderListResponse.status == 3) {
            StringDecoder.decode(new byte[] {}, "");
            try {
                final String optString2 = new JSONObject(SdkInitializer.getManager().toJson(orderListResponse.result.purchase.payload))
                        .optString(StringDecoder.decode(new byte[] {}, ""));
                if (this.pendingReports != null) {
                    this.pendingReports.remove(optString2);
                }
            } catch (Exception ex4) {
                ex4.printStackTrace();
            }
        } else {
            StringDecoder.decode(new byte[] {}, "");
        }
    }

    /**
     * Handles subscription events. Each event becomes a SubscriptionRecord, is stored in purchases
     * by product id with a later event replacing an earlier one, is queued if still valid, and
     * fills orderIds and tokenIds. Unlike deliveries, these are not filtered against the synced id
     * set.
     */
    private void handleItems(final String body) {
        StringDecoder.decode(new byte[] {}, "");
        final EventListResponse eventListResponse = SdkInitializer.getManager().fromJson(body, EventListResponse.class);
        if (eventListResponse != null) {
            if (eventListResponse.events != null) {
                StringDecoder.decode(new byte[] {}, "");
                final List<SubscriptionRecord> list = new LinkedList<SubscriptionRecord>();
                for (final EventListResponse.PendingEvent pendingEvent : eventListResponse.events) {
                    final SubscriptionRecord subscriptionRecord = new SubscriptionRecord();
                    subscriptionRecord.productId = pendingEvent.productId;
                    subscriptionRecord.orderId = "" + pendingEvent.id;
                    subscriptionRecord.purchaseToken = pendingEvent.purchaseToken;
                    subscriptionRecord.expireTime = pendingEvent.expireTime;
                    subscriptionRecord.detail = pendingEvent.detail;
                    try {
                        // A payload that is not JSON leaves the record's payload null, and the
                        // record is still added.
                        subscriptionRecord.payload = Base64.encodeToString(new JSONObject(pendingEvent.payload).toString().getBytes(), Base64.NO_WRAP);
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    list.add(subscriptionRecord);
                    this.purchases.put(pendingEvent.productId, pendingEvent);
                    this.queueEvent(pendingEvent);
                    AnalyticsFacade.reportEvent(PurchaseEventNames.ORDER_DELIVERED, null,
                            pendingEvent.productId, StringDecoder.decode(new byte[] {}, ""), pendingEvent.id, pendingEvent.purchaseToken,
                            AnalyticsFacade.getNumber(pendingEvent.productId) / 1000000.0, AnalyticsFacade.getConfigString(pendingEvent.productId), 0, null, null);
                    this.orderIds.put(pendingEvent.productId, "" + pendingEvent.id);
                    this.tokenIds.put(pendingEvent.purchaseToken, "" + pendingEvent.id);
                }
                StringDecoder.decode(new byte[] {}, "");
                AdManager.getInstance().deliverSubscriptions(list);
            }
        }
    }

    @Override
    public void onOrderReceived(final String orderJson) {
        StringDecoder.decode(new byte[] {}, "");
        try {
            this.processOrder(orderJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void notifyResult(final String message) {
        AdManager.getInstance().notifyResult(message);
    }

    @Override
    public void onEvent(final int eventId, final Object o) {
        switch (eventId) {
            case 16: {
                final RequestResult result = (RequestResult) o;
                try {
                    final String path = result.path;
                    // dispatch by request path
                    int index = -1;
                    // The path is matched first by hashCode and then confirmed with equals,
                    // because different strings can share a hash; index 0 selects the order
                    // handler, index 1 the subscription handler, and any other path does nothing.
                    switch (path.hashCode()) {
                        default: {
                            break;
                        }
                        case 931331958: {
                            if (path.equals(StringDecoder.decode(new byte[] {}, ""))) {
                                index = 1;
                            }
                            break;
                        }
                        case -1747266172: {
                            if (path.equals(StringDecoder.decode(new byte[] {}, ""))) {
                                index = 0;
                            }
                            break;
                        }
                    }
                    switch (index) {
                        case 0: {
                            this.handleProductUpdate(result.body);
                            break;
                        }
                        case 1: {
                            this.handleItems(result.body);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The exception message is appended to a fixed prefix and reported through
                    // reportOnce.
                    CrashReporter.reportOnce(StringDecoder.decode(new byte[] {}, "") + ex.getMessage());
                }
                break;
            }
            case 5: {
                this.onEvent((Integer) o);
                break;
            }
            case 8: {
                this.removeExpired();
                break;
            }
        }
    }

    /**
     * Returns the server item id of the first config item whose sku product id equals productId,
     * searching subsItems for subscriptions and inAppItems otherwise. Example: in-app items with
     * product ids a and b and ids 11 and 12 give 12 for "b". It returns -1 when config is null,
     * the list is empty, or nothing matches.
     */
    private long lookupLongId(final String productId, final boolean subscription) {
        if (this.config == null) {
            return -1L;
        }
        List<ProductResponse.ProductItem> list = this.config.inAppItems;
        if (subscription) {
            list = this.config.subsItems;
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                final ProductResponse.ProductItem productItem = list.get(i);
                if (productItem.sku != null && TextUtils.equals(productItem.sku.productId, productId)) {
                    return productItem.id;
                }
            }
        }
        return -1L;
    }

    /**
     * Logs the raw order JSON, then extracts the product id, which is required, and the purchase
     * token, which is optional. When an unexpired subscription event exists for that product, it
     * is requeued and the method returns without reporting. Otherwise it emits ORDER_SUBMITTED and
     * sends an impression request carrying the raw JSON.
     */
    private void processOrder(final String orderJson) {
        final String tag = PurchaseManager.TAG;
        StringDecoder.decode(new byte[] {}, "");
        FlagStore.recordEventName(tag, StringDecoder.decode(new byte[] {}, "") + orderJson);
        String productId = null;
        String purchaseToken = null;
        try {
            final JSONObject jsonObject = new JSONObject(orderJson);
            // getString throws if the field is missing; the outer catch then leaves productId
            // null, and the unexpired-event check is skipped.
            productId = jsonObject.getString(StringDecoder.decode(new byte[] {}, ""));
            purchaseToken = jsonObject.has(StringDecoder.decode(new byte[] {}, ""))
                    ? jsonObject.getString(StringDecoder.decode(new byte[] {}, "")) : null;
            try {
                if (this.purchases != null && !this.purchases.isEmpty()) {
                    final EventListResponse.PendingEvent pendingEvent = this.purchases.get(productId);
                    if (pendingEvent != null) {
                        if (pendingEvent.expireTime >= TimeSource.getInstance().now()) {
                            StringDecoder.decode(new byte[] {}, "");
                            this.queueEvent(pendingEvent);
                            return;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!TextUtils.isEmpty(productId)) {
            // Price and original price are converted from micros to units, for example 4990000
            // becomes 4.99; the event is skipped without a product id.
            AnalyticsFacade.reportEvent(PurchaseEventNames.ORDER_SUBMITTED, null, productId, StringDecoder.decode(new byte[] {}, ""),
                    -1, purchaseToken, AnalyticsFacade.getNumber(productId) / 1000000.0, AnalyticsFacade.getConfigString(productId),
                    AnalyticsFacade.getOriginalPriceMicros(productId) / 1000000.0, null, null);
        }
        AnalyticsManager.recordIntValue(StringDecoder.decode(new byte[] {}, ""), 1, true);
        final ImpressionRequest impressionRequest = new ImpressionRequest();
        final ImpressionData impressionData = new ImpressionData();
        // Without a product id, the request is still sent, but with no price or currency.
        if (!TextUtils.isEmpty(productId)) {
            impressionData.price = AnalyticsFacade.getNumber(productId) / 1000000.0;
            impressionData.currency = AnalyticsFacade.getConfigString(productId);
        }
        impressionRequest.data = impressionData;
        impressionData.payload = orderJson;
        // As in reportPending, the counter inside the if is recorded only when sendRequest returns
        // true, and the callback records a separate counter on code 0.
        if (RequestSender.getInstance().sendRequest(StringDecoder.decode(new byte[] {}, ""), impressionRequest, new ResponseCallback() {
            @Override
            public void onResponse(final RequestResult sendState) {
                if (!TextUtils.isEmpty(sendState.body)) {
                    final ImpressionResponse impressionResponse = SdkInitializer.getManager().fromJson(sendState.body, ImpressionResponse.class);
                    if (impressionResponse.code != 0L) {
                        Log.e(StringDecoder.decode(new byte[] {}, ""), impressionResponse.message);
                    } else {
                        AnalyticsManager.recordIntValue(StringDecoder.decode(new byte[] {}, ""), 1, true);
                    }
                }
            }
        })) {
            AnalyticsManager.recordIntValue(StringDecoder.decode(new byte[] {}, ""), 1, true);
        }
    }

    @Override
    public void onPurchaseUpdated(final BillingResult billingResult, final Purchase purchase, final String purchaseType) {
        if (billingResult.getResponseCode() == 0) {
            if (purchase == null) {
                return;
            }
            try {
                if (!this.checkProcessed(purchase)) {
                    return;
                }
                final String orderId = purchase.getOrderId();
                if (TextUtils.isEmpty(orderId)) {
                    return;
                }
                if (!orderId.startsWith(StringDecoder.decode(new byte[] {}, ""))) {
                    return;
                }
                final ArrayList<String> skus = purchase.getSkus();
                String sku = "";
                // Only the first SKU of the purchase is used for price lookups and tracking.
                if (skus.size() > 0) {
                    sku = skus.get(0);
                }
                if (TextUtils.isEmpty(sku)) {
                    return;
                }
                // The SKU's currency code and its price in units, micros divided by 1,000,000, are
                // passed to AppUtils.convertCurrency, and the result feeds both the revenue log
                // and the Firebase bill event.
                final double convertCurrency = AppUtils.convertCurrency(AnalyticsFacade.getConfigString(sku), AnalyticsFacade.getNumber(sku) / 1000000.0);
                if (!TextUtils.isEmpty(purchase.getOrderId())) {
                    new RevenueTracker().logRevenue(purchaseType, convertCurrency, orderId);
                }
                PurchaseEventTracker.getInstance().logPurchase(purchase, purchaseType, sku);
                // The Firebase bill event is sent only when AppConfig.isStateOff() returns true.
                if (!TextUtils.isEmpty(purchase.getOrderId()) && AppConfig.isStateOff()) {
                    FirebaseCtrl.getInstance().trackBillEvent(purchaseType, convertCurrency);
                }
                // The event name depends on whether purchaseType equals the compared value, and it
                // prefixes the price, currency and micros in the Sentry log.
                String eventName = StringDecoder.decode(new byte[] {}, "");
                if (TextUtils.equals(purchaseType, StringDecoder.decode(new byte[] {}, ""))) {
                    eventName = StringDecoder.decode(new byte[] {}, "");
                }
                // Sentry logging has its own catch, so a failure there does not affect the revenue
                // and tracking calls already made.
                try {
                    CrashReporter.logSentry(AppState.getApplication(), eventName +
                            AnalyticsFacade.getPrice(sku) + StringDecoder.decode(new byte[] {}, "")
                                    + AnalyticsFacade.getConfigString(sku) + StringDecoder.decode(new byte[] {}, "")
                                    + AnalyticsFacade.getNumber(sku));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }
}
