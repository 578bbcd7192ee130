/*
 * Wraps a Google Play billing client: it connects at construction, caches ProductDetails by
 * product id, and answers price, currency, offer and ownership lookups from that cache under a
 * lock on the cache map. A purchase starts in the public launchBillingFlow, which records the
 * pending product, amount and offer fields and then builds BillingFlowParams in the private
 * overload. Results come back through onPurchasesUpdated, which acknowledges or consumes each
 * purchase depending on verifyPurchase and reports analytics events through AnalyticsFacade. Lost
 * connections are retried on the main handler up to three times, five seconds apart.
 */
package analytics.bridge;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import purchase.PurchaseListener;
import purchase.PurchaseRepository;
import listeners.SkuDetailsResponseListener;
import codec.StringDecoder;

public class BillingPurchaseManager implements PurchaseRepository {
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first consumePurchase call. Tokens are added and not removed in this class,
     * so a second consumePurchase with the same token returns before contacting the client.
     */
    private Set<String> consumingTokens;
    /**
     * Filled only by queryProductDetails, keyed by each result's d(), and overwritten when the
     * same id is queried again. Every read and write in this class holds this map's monitor.
     */
    private final Map<String, ProductDetails> productDetailsCache = new HashMap();
    private boolean connected;
    /**
     * The pending fields below are set together by the public launchBillingFlow and cleared, apart
     * from pendingOfferId, by clearPendingState. onPurchasesUpdated and the consume callback read
     * them to attribute events to the launch; pendingAmount goes through Long.parseLong and
     * becomes -1 when it is null or not a number.
     */
    private String pendingSku = null;
    private String pendingPayload = null;
    private String pendingExtraData = null;
    private String pendingAmount = null;
    private String pendingOfferId = null;
    private static final String LABEL = StringDecoder.decode(new byte[]{}, "");
    /**
     * Gets a purchase added only after its acknowledge or consume returns code 0, and is emptied
     * at the start of each handlePurchases call.
     */
    private final Set<com.android.billingclient.api.Purchase> processedPurchases = new HashSet<>();

    /**
     * With MAX_RETRIES 3 and RETRY_DELAY_MS 5000, a run of disconnects gets at most three
     * reconnect attempts, each 5 seconds after its disconnect, until a successful setup resets the
     * counter.
     */
    private final int MAX_RETRIES = 3;
    private final long RETRY_DELAY_MS = 5000;
    private int retryAttempts = 0;
    /**
     * Set after each billing flow launch and reset at the end of every onPurchasesUpdated, so only
     * the first non-success update after a launch can produce a PURCHASE_UPDATE_FAILED event.
     */
    private boolean awaitingPurchaseResult = false;
    /**
     * Receives product ids from queryProductDetails when skuType matches the first branch there.
     * isSkuOwned and verifyPurchase consult it for ids that are not in the cache.
     */
    private Set<String> subscriptionSkus = new ArraySet<>();
    private Set<String> inAppSkus = new ArraySet<>();
    protected PurchaseListener listener;
    private com.android.billingclient.api.BillingClient billingClient = null;


    /**
     * Connects right away. The callback reads the listener field at run time, not the constructor
     * argument, so a listener assigned later still gets onBillingReady. Because startConnection
     * hands this same runnable to the reconnect path, onBillingReady fires again after each
     * successful reconnect.
     */
    public BillingPurchaseManager(com.android.billingclient.api.BillingClient client, PurchaseListener listener) {
        this.billingClient = client;
        this.listener = listener;
        startConnection(new Runnable() {
            @Override
            public void run() {
                PurchaseListener current = BillingPurchaseManager.this.listener;
                if (current != null) {
                    current.onBillingReady();
                }
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        });
    }

    /**
     * Called only from the public overload, after the pending fields are set. It returns true only
     * when the client reports code 0 for the launch. Every path except the one where
     * billingClient.f() is false reports the outcome through reportResult.
     */
    private boolean launchBillingFlow(Activity activity, String sku, ProductDetails productDetails, String oldSku, String prorationMode, String base, String offer) {
        boolean result = false;
        long price = -1;

        // prorationMode doubles as the price reported in events; a null or non-numeric value, for
        // example "abc", throws, is caught and leaves price at -1.
        try {
            price = Long.parseLong(prorationMode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Assicurati che productDetails sia presente, altrimenti non procedere
        if (productDetails == null) {
            // No details means no launch. The failure is still reported, which also clears the
            // pending state set by the caller.
            reportResult(sku, price, result, AnalyticsFacade.buildJsonObject(StringDecoder.decode(new byte[]{}, "")), base, offer);
            return result;
        }

        // When billingClient.f() returns false the method returns false without reporting an event
        // and without touching the pending fields.
        if (!billingClient.f()) {
            StringDecoder.decode(new byte[]{}, "");
            return result;
        }

        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<BillingFlowParams.ProductDetailsParams>();
        // For ids where AnalyticsFacade.isAllowed is true, an offer token must be chosen from the
        // details' f() list in up to three passes; other ids are launched with the details alone
        // and no token.
        if (AnalyticsFacade.isAllowed(sku)) {
            List<ProductDetails.SubscriptionOfferDetails> pd = productDetails.f();
            if (pd != null && pd.size() > 0) {
                for (ProductDetails.SubscriptionOfferDetails a : pd) {
                    // First pass: an entry whose a() equals base and whose b() equals offer. An
                    // entry with null b() still matches an empty offer through the isEmpty test,
                    // which TextUtils.equals alone would reject since null and "" differ.
                    if (TextUtils.equals(a.a(), base) && (TextUtils.isEmpty(a.b()) && TextUtils.isEmpty(offer) || TextUtils.equals(a.b(), offer))) {
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.a()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(a.d())
                                        .a());
                        break;
                    }
                }
                //use basePlanId if no offerId to purchase
                if (productDetailsParamsList.isEmpty()) {
                    OU:
                    for (ProductDetails.SubscriptionOfferDetails g : pd) {
                        if (TextUtils.equals(g.a(), base) && TextUtils.isEmpty(g.b())) {
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.a()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(g.d())
                                            .a());
                            break OU;
                        }
                    }
                }
                // Last resort: the token of the first entry in the list, whatever its a() or b()
                // values. An empty or null f() list skips all three passes and leaves the list
                // empty.
                if (productDetailsParamsList.isEmpty()) {
                    productDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.a()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(productDetails.f().get(0).d())
                                    .a());
                }
            }
        } else {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.a()
                            .setProductDetails(productDetails)
                            .a());
        }

        // Reached with an empty list only for an allowed id whose details carry no offer entries;
        // the method returns false without reporting.
        if (productDetailsParamsList.isEmpty()) {
            StringDecoder.decode(new byte[]{}, "");
            return result;
        }

        BillingFlowParams build = null;
        // The builder calls c(oldSku) and d(prorationMode) are added only when both strings are
        // non-empty; if either is null or "" the plain parameters are used.
        if (!TextUtils.isEmpty(oldSku) && !TextUtils.isEmpty(prorationMode)) {
            build = BillingFlowParams.a().setProductDetailsParamsList(productDetailsParamsList).c(oldSku).d(prorationMode).a();
        } else {
            build = BillingFlowParams.a().setProductDetailsParamsList(productDetailsParamsList).a();
        }

        com.android.billingclient.api.BillingResult responseCode = billingClient.launchBillingFlow(activity, build);
        // Success means response code 0. The event JSON is built from b() and a() of the result in
        // both cases, and reportResult uses it only as the error on failure.
        result = responseCode.b() == 0;
        reportResult(sku, price, result, AnalyticsFacade.buildEventJson(responseCode.b(), responseCode.a()), base, offer);
        // Set whether or not the launch succeeded, so the next onPurchasesUpdated treats a
        // non-zero code as the reply to this launch.
        awaitingPurchaseResult = true;
        return result;
    }

    /**
     * Returns null for a null purchase, an empty l() list or an empty first entry; callers use a
     * non-empty result as the condition for clearing the pending state.
     */
    private String getFirstSku(com.android.billingclient.api.Purchase purchase) {
        if (purchase == null) {
            return null;
        }
        ArrayList<String> skuList = purchase.l();
        if (skuList.isEmpty()) {
            return null;
        }
        String sku = skuList.get(0);
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        return sku;
    }

    /**
     * Counts attempts at posting time. With attempts 0, 1 and 2 a DelayedRetry is posted; at 3
     * nothing is scheduled and the runnable is dropped until a successful setup resets the count.
     */
    private void retryConnect(Runnable onConnected) {
        if (retryAttempts < MAX_RETRIES) {
            BillingHub.getMainHandler().postDelayed(new DelayedRetry(onConnected), RETRY_DELAY_MS);
            retryAttempts++;
        }
    }

    private void handlePurchase(final com.android.billingclient.api.Purchase purchase) {
        di.PurchaseInfo purchaseInfo = new di.PurchaseInfo();
        purchaseInfo.source = BillingHub.label;
        if (!purchase.f().isEmpty()) {
            purchaseInfo.productId = purchase.f().get(0);
        }

        BillingLog.logInfo(logTag, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.m(), purchase.g(), purchase.d()));

        // Only purchases whose g() equals 1 are acknowledged or consumed; any other value returns
        // here, and the closing log line below is also skipped.
        if (purchase.g() != 1) {
            return;
        }

        // verifyPurchase picks the path: true acknowledges, false consumes. Both paths notify the
        // listener only on code 0 and report nothing on failure. The acknowledge path calls
        // onPurchaseUpdate before handlePurchase, the consume path calls them the other way round.
        if (verifyPurchase(purchase)) {
            com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams =
                    com.android.billingclient.api.AcknowledgePurchaseParams.b()
                            .setPurchaseToken(purchase.i())
                            .a();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    new j1.a_2() {
                        @Override
                        public void d(com.android.billingclient.api.BillingResult billingResult) {
                            if (billingResult.b() == 0) {
                                processedPurchases.add(purchase);
                                if (listener != null) {
                                    listener.onPurchaseUpdate(billingResult, purchase, StringDecoder.decode(new byte[]{}, ""));
                                    listener.handlePurchase(purchase);
                                }
                                BillingLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.d());
                                // The pending state is cleared only for a purchase with a usable
                                // first id, so the fields stay set for purchases that lack one.
                                if (!TextUtils.isEmpty(getFirstSku(purchase))) {
                                    clearPendingState();
                                }
                            }
                        }
                    });
        } else {
            com.android.billingclient.api.ConsumeParams consumeParams = com.android.billingclient.api.ConsumeParams.b()
                            .setPurchaseToken(purchase.i())
                            .a();
            billingClient.consumeAsync(consumeParams, new j1.d_2() {
                @Override
                public void f(com.android.billingclient.api.BillingResult result, String purchaseToken) {
                    if (result.b() == 0) {
                        processedPurchases.add(purchase);
                        if (listener != null) {
                            listener.handlePurchase(purchase);
                            listener.onPurchaseUpdate(result, purchase, StringDecoder.decode(new byte[]{}, ""));
                        }
                        BillingLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.d());
                        if (!TextUtils.isEmpty(getFirstSku(purchase))) {
                            // The consumed event takes its amount from the pending launch, so a
                            // consume with no launch before it reports -1.
                            long priceMicros = -1;
                            try {
                                priceMicros =Long.parseLong(pendingAmount);
                            } catch(Exception e){
                                e.printStackTrace();
                            }

                            // Prices come in micros and are divided by 1,000,000 for the event,
                            // for example 4,990,000 becomes 4.99. getFirstSku is evaluated again
                            // for each argument.
                            AnalyticsFacade.reportEvent(PurchaseEventNames.PURCHASE_CONSUMED, null, getFirstSku(purchase), StringDecoder.decode(new byte[]{}, ""), priceMicros, purchase.c(), (double) AnalyticsFacade.getOriginalPriceMicros(getFirstSku(purchase)) / 1000000.0, AnalyticsFacade.getConfigString(getFirstSku(purchase)), 0.0, null, null);
                            // Cleared only after the event, because the event reads pendingAmount
                            // first.
                            clearPendingState();
                        }
                    }
                }
            });
        }
        // Runs right after the acknowledge or consume request is passed to the client, independent
        // of when or whether its callback runs.
        BillingLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.k() + purchase.n());
    }

    /**
     * Runs the task at once when billingClient.f() returns true. Otherwise the task runs only
     * after a setup that returns code 0; a non-zero setup code drops it, while a disconnect hands
     * it to the retry path.
     */
    protected void executeWhenConnected(Runnable runnable) {
        if (billingClient.f()) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Chooses PURCHASE_LAUNCHED or PURCHASE_LAUNCH_FAILED and passes errorCode only on failure.
     * The two price arguments are micros divided by 1,000,000. Any exception is caught and
     * printed, so a reporting problem never propagates into the purchase flow.
     */
    public void reportResult(final String productId, long amountMicros, final boolean success, final String errorCode, String base, String offer) {
        try {
            AnalyticsFacade.reportEvent(success ? PurchaseEventNames.PURCHASE_LAUNCHED : PurchaseEventNames.PURCHASE_LAUNCH_FAILED,
                    success ? null : errorCode,
                    productId,
                    AnalyticsFacade.isAllowed(productId) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""),
                    amountMicros, null, (double) AnalyticsFacade.getNumber(productId) / 1000000.0, AnalyticsFacade.getConfigString(productId),
                    (double) AnalyticsFacade.getOriginalPriceMicros(productId) / 1000000.0, base, offer);
            // On failure the pending fields are cleared so a later onPurchasesUpdated does not
            // attribute its result to this launch.
            if(!success) {
                clearPendingState();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener receives onConsumeFinished for every result code, success or not, with the
     * token passed back by the client callback.
     */
    public void consumePurchase(final String purchaseToken, String extra) {
        if (consumingTokens == null) {
            consumingTokens = new HashSet<>();
        } else if (consumingTokens.contains(purchaseToken)) {
            BillingLog.logDebug(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        consumingTokens.add(purchaseToken);

        final j1.d_2 consumeListener = new j1.d_2() {
            @Override
            public void f(com.android.billingclient.api.BillingResult responseCode, String purchaseToken) {
                if (listener != null) {
                    listener.onConsumeFinished(purchaseToken, responseCode.b());
                }
            }
        };
        // The consume runs after connecting if needed; if setup ends with a non-zero code the
        // consume never runs, yet the token stays in the set.
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                com.android.billingclient.api.ConsumeParams.Builder consumeParams = com.android.billingclient.api.ConsumeParams.b();
                consumeParams.setPurchaseToken(purchaseToken);
                billingClient.consumeAsync(consumeParams.a(), consumeListener);
            }
        });
    }

    /**
     * True only when the feature check returns code 0; any other code is logged first.
     */
    public boolean isSubscriptionSupported() {
        com.android.billingclient.api.BillingResult result = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        if (result.b() != 0) {
            BillingLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + result.b());
        }
        return result.b() == 0;
    }

    //Leggiamo dalla variabile memorizzata nella ProductDetails.
    @Override
    public long getPriceMicros(String productId) {
        synchronized (productDetailsCache) {
            if (productDetailsCache.containsKey(productId)) {
                ProductDetails details = productDetailsCache.get(productId);
                if (details != null) {
                    if (!AnalyticsFacade.isAllowed(productId)) {
                        return details.c() != null ? details.c().b() : 0;
                    }
                    List<ProductDetails.SubscriptionOfferDetails> pd = details.f();
                    if (pd != null && pd.size() > 0) {
                        List<ProductDetails.PricingPhase> pricingPhases = pd.get(0).e().a();
                        if (!pricingPhases.isEmpty()) {
                            return pricingPhases.get(0).d();
                        }
                    }
                }
            }
            return 0;
        }
    }

    @Override
    public JSONArray getOffers(String skuId) {
        synchronized (productDetailsCache) {
            if (productDetailsCache.containsKey(skuId)) {
                ProductDetails details = productDetailsCache.get(skuId);
                if (details != null) {
                    if (!AnalyticsFacade.isAllowed(skuId)) {
                        return null;
                    }
                    List<ProductDetails.SubscriptionOfferDetails> pd = details.f();
                    JSONArray offers = new JSONArray();
                    if (pd != null && pd.size() > 0) {
                        try {
                            for (ProductDetails.SubscriptionOfferDetails productDetailsObj : pd) {
                                String offer = productDetailsObj.b();
                                JSONObject jobj = new JSONObject();
                                jobj.put(StringDecoder.decode(new byte[]{}, ""), productDetailsObj.a());
                                jobj.put(StringDecoder.decode(new byte[]{}, ""), offer);
                                jobj.put(StringDecoder.decode(new byte[]{}, ""), productDetailsObj.d());
                                List<ProductDetails.PricingPhase> phases = productDetailsObj.e().a();
                                // An entry with no phases makes get(size - 1) throw; the catch
                                // below then discards the whole array and the method returns null.
                                ProductDetails.PricingPhase finalPricingPhase = phases.get(phases.size() - 1);
                                ProductDetails.PricingPhase initialPricingPhase = null;
                                if (phases.size() > 0)
                                    initialPricingPhase = phases.get(0);
                                jobj.put(StringDecoder.decode(new byte[]{}, ""), finalPricingPhase.d());
                                jobj.put(StringDecoder.decode(new byte[]{}, ""), finalPricingPhase.c());
                                jobj.put(StringDecoder.decode(new byte[]{}, ""), initialPricingPhase.d());
                                jobj.put(StringDecoder.decode(new byte[]{}, ""), initialPricingPhase.c());
                                jobj.put(StringDecoder.decode(new byte[]{}, ""), initialPricingPhase.e());
                                offers.put(jobj);
                            }
                            return offers;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }
    }

    @Override
    public String getPrice(String skuId) {
        synchronized (productDetailsCache) {
            if (productDetailsCache.containsKey(skuId)) {
                ProductDetails details = productDetailsCache.get(skuId);
                if (details != null) {
                    if (!AnalyticsFacade.isAllowed(skuId)) {
                        return details.c() != null ? details.c().a() : "";
                    }
                    List<ProductDetails.SubscriptionOfferDetails> pd = details.f();
                    if (pd != null && pd.size() > 0) {
                        List<ProductDetails.PricingPhase> pricingPhases = pd.get(0).e().a();
                        if (!pricingPhases.isEmpty()) {
                            return pricingPhases.get(0).c();
                        }
                    }
                }
            }
            return "";
        }
    }

    //Leggiamo dalla variabile memorizzata nella ProductDetails.
    @Override
    public long getOriginalPriceMicros(String productId) {
        synchronized (productDetailsCache) {
            //Cerchiamo successivametne nelle offerte il basePlanId solo se l'offerId non è disponibile
            if (productDetailsCache.containsKey(productId)) {
                ProductDetails details = productDetailsCache.get(productId);
                if (details != null) {
                    if (!AnalyticsFacade.isAllowed(productId)) {
                        return details.c() != null ? details.c().b() : 0;
                    }
                    List<ProductDetails.SubscriptionOfferDetails> pd = details.f();
                    if (pd != null && pd.size() > 0) {
                        List<ProductDetails.PricingPhase> pricingPhases = pd.get(0).e().a();
                        if (!pricingPhases.isEmpty()) {
                            return pricingPhases.get(pricingPhases.size() - 1).d();
                        } else {
                            for (
                                    ProductDetails.SubscriptionOfferDetails g : pd) {
                                if (TextUtils.isEmpty(g.b())) {
                                    List<ProductDetails.PricingPhase> basePlanPricingPhases = g.e().a();
                                    if (!basePlanPricingPhases.isEmpty()) {
                                        return basePlanPricingPhases.get(0).d();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void queryPurchaseHistory(final String sku) {
        if (!billingClient.f()) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }

        new Runnable() {
            @Override
            public void run() {
                if (StringDecoder.decode(new byte[]{}, "").equals(sku)) {
                    if (!isSubscriptionSupported()) {
                        return;
                    }
                }
                billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.a()
                        .setProductType(sku)
                        .a(), new j1.g_2() {
                    @Override
                    public void e(@NonNull com.android.billingclient.api.BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                        try {
                            if (billingResult.b() == 0) {
                                // A successful query with no records only logs; nothing reaches
                                // handlePurchases.
                                if (purchaseHistoryRecordList == null || purchaseHistoryRecordList.isEmpty()) {
                                    BillingLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                    return;
                                }
                                List<com.android.billingclient.api.Purchase> purchases = new ArrayList<>();
                                for (com.android.billingclient.api.PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {
                                    // Each history record becomes a Purchase built from its b()
                                    // and g(), so it can go through the same handlePurchases path
                                    // as live updates.
                                    purchases.add(new Purchase(purchaseHistoryRecord.b(), purchaseHistoryRecord.g()));
                                }
                                BillingLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + billingResult + StringDecoder.decode(new byte[]{}, "") + purchaseHistoryRecordList);
                                handlePurchases(purchases);
                            } else {
                                StringDecoder.decode(new byte[]{}, "");
                                String.format(StringDecoder.decode(new byte[]{}, ""), billingResult.b(), billingResult.a());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }.run();
    }

    @Override
    public boolean isSkuOwned(String skuId) {
        synchronized (productDetailsCache) {
            if (productDetailsCache.containsKey(skuId)) {
                return TextUtils.equals(productDetailsCache.get(skuId).e(), StringDecoder.decode(new byte[]{}, ""));
            }
            return subscriptionSkus.contains(skuId) || skuId.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    public void handlePurchases(List<com.android.billingclient.api.Purchase> purchases) {
        if (billingClient == null) {
            BillingLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        } else {
            BillingLog.logInfo(logTag, StringDecoder.decode(new byte[]{}, ""));
        }

        processedPurchases.clear();

        com.android.billingclient.api.BillingResult.Builder result = com.android.billingclient.api.BillingResult.c();
        result.c(0); // Imposta un responseCode di esempio
        onPurchasesUpdated(result.a(), purchases);
    }

    //Leggiamo dalla variabile memorizzata nella ProductDetails.
    @Override
    public String getOriginalPrice(String productId) {
        synchronized (productDetailsCache) {
            if (productDetailsCache.containsKey(productId)) {
                ProductDetails details = productDetailsCache.get(productId);
                if (details != null) {
                    if (AnalyticsFacade.isAllowed(productId)) {
                        List<ProductDetails.SubscriptionOfferDetails> pd = details.f();
                        if (pd != null && pd.size() > 0) {
                            List<ProductDetails.PricingPhase> pricingPhases = pd.get(0).e().a();
                            if (!pricingPhases.isEmpty()) {
                                return pricingPhases.get(pricingPhases.size() - 1).c();
                            } else {
                                for (
                                        ProductDetails.SubscriptionOfferDetails g : pd) {
                                    if (TextUtils.isEmpty(g.b())) {
                                        List<ProductDetails.PricingPhase> basePlanPricingPhases = g.e().a();
                                        if (!basePlanPricingPhases.isEmpty()) {
                                            return basePlanPricingPhases.get(0).c();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        return details.c() != null ? details.c().a() : "";
                    }
                }
            }
            return "";
        }
    }

    @Override
    public String getCurrency(String sku) {
        synchronized (productDetailsCache) {
            if (productDetailsCache.containsKey(sku)) {
                ProductDetails skuDetails = productDetailsCache.get(sku);
                if (skuDetails != null) {
                    if (AnalyticsFacade.isAllowed(sku)) {
                        List<ProductDetails.SubscriptionOfferDetails> pd = skuDetails.f();
                        if (pd != null && pd.size() > 0) {
                            List<ProductDetails.PricingPhase> pricingPhases = pd.get(0).e().a();
                            if (!pricingPhases.isEmpty()) {
                                return pricingPhases.get(0).e();
                            }
                        }
                    } else {
                        return skuDetails.c() != null ? skuDetails.c().c() : "";
                    }
                }
            }
            return "";
        }
    }

    @Override
    public boolean verifyPurchase(com.android.billingclient.api.Purchase purchase) {
        synchronized (productDetailsCache) {
            ArrayList<String> skuList = purchase.l();

            if (skuList.isEmpty()) {
                return false;
            }
            String skuId = skuList.get(0);
            if (productDetailsCache.containsKey(skuId)) {
                return TextUtils.equals(productDetailsCache.get(skuId).e(), StringDecoder.decode(new byte[]{}, ""));
            }
            return subscriptionSkus.contains(skuId) || skuId.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, @Nullable List<com.android.billingclient.api.Purchase> purchases) {
        int responseCode = billingResult.b();
        listener.onPurchaseResult(AnalyticsFacade.buildEventJsonWithExtra(responseCode, billingResult.a(), pendingOfferId));
        if (responseCode == 0 && purchases != null) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (awaitingPurchaseResult) { // Evito di mostrare eventi di errore non richiesti.
            String stringResponseCode = AnalyticsFacade.buildEventJson(responseCode, billingResult.a());
            BillingLog.logInfo(logTag, stringResponseCode);
            if (!TextUtils.isEmpty(pendingSku)) {
                long pending = -1;
                try {
                    pending = Long.parseLong(pendingAmount);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                AnalyticsFacade.reportEvent(PurchaseEventNames.PURCHASE_UPDATE_FAILED, stringResponseCode, pendingSku, AnalyticsFacade.isAllowed(pendingSku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), pending, null, (double) AnalyticsFacade.getNumber(pendingSku) / 1000000.0, AnalyticsFacade.getConfigString(pendingSku),
                        (double) AnalyticsFacade.getOriginalPriceMicros(pendingSku) / 1000000.0, pendingPayload, pendingExtraData);
            }
        }
        // Reset after every update, so later updates that were not started by a launch are not
        // reported as failures.
        awaitingPurchaseResult = false;
    }

    @Override
    public void queryProductDetails(final String skuType, List<String> skuList, final j1.f_2 responseListener) {
        if (!billingClient.f()) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }

        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            subscriptionSkus.addAll(skuList);
        } else {
            inAppSkus.addAll(skuList);
        }

        //Build the QueryProductDetailsParams object here
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String sku : skuList) {
            productList.add(
                    QueryProductDetailsParams.Product.a()
                            .b(sku)
                            .c(skuType)
                            .a());
        }
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.a()
                .setProductList(productList)
                .a();
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.queryProductDetailsAsync(queryParams, new j1.f_2() {
                    @Override
                    public void a(@NonNull com.android.billingclient.api.BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                        // Only a code 0 result fills the cache; responseListener is called for
                        // every result and, on success, only after the cache holds the new
                        // entries.
                        if (billingResult.b() == 0) {
                            synchronized (productDetailsCache) {
                                for (ProductDetails productDetails :
                                        productDetailsList) {
                                    BillingLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + productDetails);
                                    productDetailsCache.put(productDetails.d(), productDetails);
                                }
                            }
                        }
                        responseListener.a(billingResult, productDetailsList);
                    }
                });
            }
        });
    }

    @Override
    public boolean launchBillingFlow(final Activity activity, final String sku, final String oldSku, final String prorationMode, String offerId, String base, String offer) {
        long price = -1;
        try {
            price = Long.parseLong(prorationMode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AnalyticsFacade.reportEvent(PurchaseEventNames.PURCHASE_STARTED, null, sku, AnalyticsFacade.isAllowed(sku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), price, null, (double) AnalyticsFacade.getNumber(sku) / 1000000.0, AnalyticsFacade.getConfigString(sku),
                (double) AnalyticsFacade.getOriginalPriceMicros(sku) / 1000000.0, base, offer);
        // The cache lock is held while the private overload builds parameters and launches the
        // flow.
        synchronized (productDetailsCache) {
            if (!productDetailsCache.containsKey(sku)) {
                reportResult(sku, price, false, AnalyticsFacade.buildJsonObject(StringDecoder.decode(new byte[]{}, "")), base, offer);
                return false;
            } else {
                // The pending fields are set before the launch so a failure reported inside it can
                // clear them again through reportResult.
                pendingSku = sku;
                pendingPayload = base;
                pendingExtraData = offer;
                pendingAmount = prorationMode;
                pendingOfferId = offerId;

                //In questo punto viene lanciato il flow
                return launchBillingFlow(activity, sku, productDetailsCache.get(sku), oldSku, prorationMode, base, offer);
            }
        }
    }

    /**
     * Leaves pendingOfferId untouched; it keeps the value from the last launch until the next
     * launch overwrites it.
     */
    public void clearPendingState() {
        pendingSku = null;
        pendingAmount = null;
        pendingPayload = null;
        pendingExtraData = null;
    }

    /**
     * Only a setup code of 0 marks the connection, resets retryAttempts and runs onConnected; any
     * other code does nothing and starts no retry. A disconnect passes the same runnable to
     * retryConnect, so it runs again after a successful reconnect.
     */
    public void startConnection(final Runnable onConnected) {
        billingClient.startConnection(new j1.c_2() {
            @Override
            public void b(com.android.billingclient.api.BillingResult billingResult) {
                int responseCode = billingResult.b();
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                if (responseCode == 0) {
                    connected = true;
                    retryAttempts = 0;
                    if (onConnected != null) onConnected.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
                retryConnect(onConnected);
            }
        });
    }

    @Override
    public void querySkuDetailsAsync(final String skuType, List<String> skuList, final SkuDetailsResponseListener responseListener) {
    }

    /**
     * Posted on the main handler by retryConnect; when it runs it starts a new connection with the
     * original task, so that task still runs once setup returns code 0.
     */
    private class DelayedRetry implements Runnable {

        private Runnable task;

        public DelayedRetry(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            BillingPurchaseManager.this.startConnection(task);
        }
    }

}
