/*
 * Wraps a Play Billing client to load product details, start purchases and finish bought purchases
 * by acknowledging or consuming them, reporting each step through AnalyticsFacade. The constructor
 * opens the connection, and later work goes through runWhenConnected, which reconnects while the
 * connected flag is false. querySkuDetailsAsync fills skuDetailsMap, which the price getters,
 * verifyPurchase, isSkuOwned and launchBillingFlow read under its lock. launchBillingFlow stores
 * the pending sku, price and extra and calls launchPurchaseFlow, which sets purchaseInFlight;
 * onPurchasesUpdated later sends each purchase to handlePurchase or reports a failure for the
 * pending sku. handlePurchases replays a given list, such as converted history records, through
 * that same path with a success code.
 */
package analytics.bridge;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import purchase.PurchaseListener;
import purchase.PurchaseRepository;
import j1.a_2;
import j1.c_2;
import j1.g_2;
import j1.f_2;
import listeners.SkuDetailsResponseListener;
import j1.d_2;
import codec.StringDecoder;
import di.PurchaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class BillingManager implements PurchaseRepository {

    private static String TAG = "";
    /**
     * Starting value of responseCode, so getResponseCode returns -1 until the first connection
     * callback stores a real code.
     */
    public static final int UNSET_CODE = -1;

    /**
     * dispose can set this to null; only handlePurchases checks it for null before use.
     */
    private BillingClient billingClient;

    /**
     * The constructor and handlePurchase check this for null, but consume and onPurchasesUpdated
     * call it directly.
     */
    protected PurchaseListener listener;

    /**
     * Created on the first consume call; tokens are added and never removed here, so a repeated
     * token is rejected for the life of this object.
     */
    private Set<String> consumingTokens;

    // key is product id, value is SkuDetails
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * Becomes true only when a connection callback reports code 0, and false when the service
     * disconnects; runWhenConnected reads it to decide whether to reconnect.
     */
    private boolean connected;

    /**
     * Product id of the purchase being launched, used to attribute launch-failure,
     * purchase-failure and completion events.
     */
    private String pendingSku = null;

    /**
     * Raw price string from launchBillingFlow, parsed to a long when events are reported; a null
     * or non-numeric value becomes -1.
     */
    private String pendingPrice = null;

    /**
     * clearPendingPurchase does not reset this, so it keeps the last launch's value until the next
     * launchBillingFlow.
     */
    private String pendingExtra = null;

    /**
     * Gains a purchase after each successful acknowledge or consume and is emptied at the start of
     * handlePurchases.
     */
    private final Set<Purchase> ownedPurchases = new HashSet<>();

    /**
     * Holds the code from the latest connection callback, whether it succeeded or not.
     */
    private int responseCode = UNSET_CODE;

    // Known SKUs
    private Set<String> subscriptionSkus = new ArraySet<>();
    /**
     * Filled by querySkuDetailsAsync for non-subscription types; subscriptionSkus is the set
     * consulted by isSkuOwned and verifyPurchase.
     */
    private Set<String> inAppSkus = new ArraySet<>();

    //launchPurchaseFlow update this flag to true, onPurchasesUpdated update this flag to false
    private boolean purchaseInFlight = false;

    static {
        // Set once at class load and used as the log tag for the BillingLog calls below.
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Connects right away, so a null billingClient throws here; on a successful connection the
     * listener's onBillingReady is called.
     */
    public BillingManager(BillingClient billingClient, PurchaseListener listener) {
        this.billingClient = billingClient;
        this.listener = listener;
        startConnection(new Runnable() {
            @Override
            public void run() {
                if (BillingManager.this.listener != null) {
                    BillingManager.this.listener.onBillingReady();
                }
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        });
    }

    /**
     * When connected, runs the runnable synchronously on the caller's thread; otherwise it runs
     * only if the new connection reports code 0 and is dropped on failure. Each call made while
     * disconnected starts another connection.
     */
    private void runWhenConnected(final Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Reports LAUNCH_SUCCEEDED or LAUNCH_FAILED and sends the message only on failure; the
     * original price is converted from micros, e.g. 1990000 becomes 1.99. Any exception is printed
     * and swallowed.
     */
    private void logEvent(String id, long price, boolean status, String message) {
        try {
            AnalyticsFacade.reportEvent(status ? PurchaseEventNames.LAUNCH_SUCCEEDED : PurchaseEventNames.LAUNCH_FAILED, status ? null : message,
                    id,
                    AnalyticsFacade.isAllowed(id) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""),
                    price,
                    null,
                    ((double) AnalyticsFacade.getOriginalPriceMicros(id) / 1000000), AnalyticsFacade.getConfigString(id), 0.0,
                    null,
                    null
            );

            // A failed launch clears the pending sku and price, so a later purchase result is not
            // attributed to it.
            if (!status) {
                clearPendingPurchase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves pendingExtra unchanged; onPurchasesUpdated still passes it to the listener.
     */
    private void clearPendingPurchase() {
        pendingSku = null;
        pendingPrice = null;
    }

    /**
     * Returns null for a null purchase, an empty list from l(), or an empty first entry; otherwise
     * returns that first entry.
     */
    private String getFirstSku(Purchase purchase) {
        if (purchase == null) {
            return null;
        }

        ArrayList<String> skus = purchase.l();
        if (skus.isEmpty()) {
            return null;
        }

        String firstSku = skus.get(0);
        if (TextUtils.isEmpty(firstSku)) {
            return null;
        }

        return firstSku;
    }

    /**
     * Does nothing further unless g() returns 1. Purchases that pass verifyPurchase are
     * acknowledged and the rest are consumed. On code 0 both callbacks record the purchase and
     * notify the listener, in opposite orders, but only the consume path reports
     * PURCHASE_COMPLETED.
     */
    private void handlePurchase(final Purchase purchase) {

        final PurchaseInfo analyticsObj = new PurchaseInfo();
        analyticsObj.source = BillingHub.label;
        if(purchase.l() != null && !purchase.l().isEmpty()){
            analyticsObj.productId = purchase.l().get(0);
        }

        // Logged before the state check so every purchase reaching this method appears in the log.
        BillingLog.logInfo(TAG,
                String.format(
                        StringDecoder.decode(new byte[]{}, ""),
                        purchase.m(), purchase.g(), purchase.d()));

        // 1 is the purchased state
        if (purchase.g() != 1) {
            return;
        }

        // This choice decides whether the purchase is acknowledged and kept or consumed.
        if(verifyPurchase(purchase)){
            AcknowledgePurchaseParams consumeParams =
                    AcknowledgePurchaseParams.b()
                            .b(purchase.i())
                            .a();

            // The callback runs asynchronously, so the log at the end of this method is written
            // before it.
            billingClient.acknowledgePurchase(consumeParams, new a_2() {
                @Override
                public void d(BillingResult billingResult) {
                    if (billingResult.b() == 0) {
                        // Purchase save
                        ownedPurchases.add(purchase);

                        if (listener != null) {
                            listener.onPurchaseUpdate(billingResult, purchase, StringDecoder.decode(new byte[]{}, ""));

                            listener.handlePurchase(purchase);
                        }
                        BillingLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.d());

                        // Pending state is cleared only when the purchase has a usable first
                        // entry.
                        if (!TextUtils.isEmpty(getFirstSku(purchase))) {
                            clearPendingPurchase();
                        }
                    }
                }
            });
        }else {
            ConsumeParams consumeParams =
                    ConsumeParams.b()
                            .b(purchase.i())
                            .a();

            billingClient.consumeAsync(consumeParams, new d_2() {
                @Override
                public void f(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.b() == 0) {
                        // Purchase save
                        ownedPurchases.add(purchase);

                        if (listener != null) {
                            listener.handlePurchase(purchase);
                            listener.onPurchaseUpdate(billingResult, purchase, StringDecoder.decode(new byte[]{}, ""));
                        }
                        BillingLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.d());

                        if (!TextUtils.isEmpty(getFirstSku(purchase))) {

                            // Stays -1 when pendingPrice is null or non-numeric, because
                            // Long.parseLong throws and the exception is caught.
                            long price = -1;
                            try {
                                price = Long.parseLong(pendingPrice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The original price is divided by one million to convert micros, e.g.
                            // 4990000 becomes 4.99.
                            AnalyticsFacade.reportEvent(PurchaseEventNames.PURCHASE_COMPLETED,
                                    null,
                                    getFirstSku(purchase),
                                    StringDecoder.decode(new byte[]{}, ""),
                                    price,
                                    purchase.c(),
                                    ((double) AnalyticsFacade.getOriginalPriceMicros(getFirstSku(purchase)) / 1000000),
                                    AnalyticsFacade.getConfigString(getFirstSku(purchase)),
                                    0.0,
                                    null,
                                    null
                            );

                            clearPendingPurchase();
                        }
                    }
                }
            });
        }



        // Runs as soon as the acknowledge or consume request is issued, not when it completes.
        BillingLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.k() + purchase.n());
    }

    /**
     * Rejects a token already seen. The token is recorded before the connection is checked, so if
     * connecting fails the same token cannot be retried.
     */
    public void consume(final String token, String extra) {
        if (this.consumingTokens == null) {
            this.consumingTokens = new HashSet<>();
        } else if (this.consumingTokens.contains(token)) {
            BillingLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        this.consumingTokens.add(token);

        final d_2 onConsumeListener = new d_2() {
            @Override
            public void f(BillingResult result, String purchasesTokenList) {
                // Forwards every result, success or failure, with the token the client returns.
                BillingManager.this.listener.onConsumeFinished(purchasesTokenList, result.b());
            }
        };

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder params = ConsumeParams.b();
                params.b(token);
                billingClient.consumeAsync(params.a(), onConsumeListener);
            }
        });
    }

    /**
     * Returns true only for code 0; any other code is logged first.
     */
    public boolean isSubscriptionSupported() {
        BillingResult billingResult =
                billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        int responseCode = billingResult.b();
        if (responseCode != 0) {
            BillingLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + billingResult.b());
        }
        return responseCode == 0;
    }

    /**
     * When called from launchBillingFlow, replacePurchaseToken receives applicationUsername and
     * extra receives the price string that is parsed here.
     */
    public boolean launchPurchaseFlow(Activity activity, SkuDetails detail, String replacePurchaseToken, String extra) {

        long price = -1;
        try {
            price = Long.parseLong(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean result = false;

        // A null detail is logged as a failed launch, which also clears the pending sku and price.
        if (detail == null) {
            logEvent(pendingSku, price, result, AnalyticsFacade.buildJsonObject(StringDecoder.decode(new byte[]{}, "")));
            return result;
        }

        // Returns false without logging when billingClient.f() is false, so the pending fields
        // stay set.
        if (!billingClient.f()) {
            StringDecoder.decode(new byte[]{}, "");
            return result;
        }

        StringDecoder.decode(new byte[]{}, "");

        StringDecoder.decode(new byte[]{}, "");

        // Both values must be non-empty to use the params built with c() and d(); for example, a
        // token "abc" with an empty extra uses the plain params.
        boolean isSameSubscribeProductActivate = !TextUtils.isEmpty(replacePurchaseToken) && !TextUtils.isEmpty(extra);

        BillingFlowParams flowParams =
                isSameSubscribeProductActivate ? BillingFlowParams.a().setSkuDetails(detail).c(replacePurchaseToken).d(extra).a(): BillingFlowParams.a().setSkuDetails(detail).a();

        BillingResult responseCode = billingClient.launchBillingFlow(activity, flowParams);

        // Only code 0 counts as a successful launch.
        if (responseCode.b() == 0) {
            result = true;
        }

        logEvent(pendingSku, price, result, AnalyticsFacade.buildEventJson(responseCode.b(), responseCode.a()));

        // Set whatever the launch result was, so the next non-success update is treated as the
        // outcome of this launch.
        purchaseInFlight = true;
        return result;
    }

    /**
     * Returns 0 for an unknown id; the lock guards against the details callback writing the map at
     * the same time.
     */
    @Override
    public long getPriceMicros(String id) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                SkuDetails skuDetails = skuDetailsMap.get(id);
                return skuDetails != null ? skuDetails.l() : 0;
            } else
                return 0;
        }
    }

    @Override
    public String getPrice(String id) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                SkuDetails skuDetails = skuDetailsMap.get(id);
                return skuDetails != null ? skuDetails.k() : "";
            } else
                return "";
        }
    }

    /**
     * Returns null for every id.
     */
    @Override
    public JSONArray getOffers(String id) {
        return null;
    }

    @Override
    public long getOriginalPriceMicros(String id) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                SkuDetails skuDetails = skuDetailsMap.get(id);
                return skuDetails != null ? skuDetails.j() : 0;
            } else
                return 0;
        }
    }

    /**
     * Runs after connecting; for the type string compared below it stops when subscriptions are
     * unsupported. On code 0 it builds a Purchase for each record from b() and g() and hands the
     * list to handlePurchases. Exceptions, including from a null list, are printed and swallowed.
     */
    @Override
    public void queryPurchaseHistory(final String skuType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (skuType.equals(StringDecoder.decode(new byte[]{}, "")) && !isSubscriptionSupported()) {
                    return;
                }

                billingClient.queryPurchaseHistoryAsync(skuType,
                        new g_2() {
                            @Override
                            public void e(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                                try {
                                    if (billingResult.b() == 0) {
                                        List<Purchase> purchasesList = new ArrayList<>();

                                        for (PurchaseHistoryRecord purchase : list) {
                                            purchasesList.add(new Purchase(purchase.b(), purchase.g()));
                                        }

                                        BillingLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + billingResult + StringDecoder.decode(new byte[]{}, "") + purchasesList);
                                        handlePurchases(purchasesList);
                                    } else {
                                        StringDecoder.decode(new byte[]{}, "");
                                        String.format(StringDecoder.decode(new byte[]{}, ""), billingResult.b(), billingResult.a());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * With known details, compares q() to a fixed string. Otherwise returns true for an id in
     * subscriptionSkus or one starting with a fixed prefix, and a null id then throws.
     */
    @Override
    public boolean isSkuOwned(String skuId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(skuId)) {
                return TextUtils.equals(skuDetailsMap.get(skuId).q(),
                        StringDecoder.decode(new byte[]{}, ""));
            }
            return subscriptionSkus.contains(skuId)
                    || skuId.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Needs a non-null client with f() true, otherwise it logs and returns. It empties
     * ownedPurchases and passes the list on with a built code 0, so the listener's
     * onPurchaseResult runs and purchaseInFlight is reset.
     */
    @Override
    public void handlePurchases(List<Purchase> purchasesList) {
        if (billingClient == null || !billingClient.f()) {
            BillingLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        BillingLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, ""));
        ownedPurchases.clear();

        BillingResult.Builder billingResult = BillingResult.c();
        billingResult.setResponseCode(0);
        onPurchasesUpdated(billingResult.a(), purchasesList);
    }

    @Override
    public String getOriginalPrice(String id) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                SkuDetails skuDetails = skuDetailsMap.get(id);
                return skuDetails != null ? skuDetails.i() : "";
            } else
                return "";
        }
    }

    @Override
    public String getCurrency(String id) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                SkuDetails skuDetails = skuDetailsMap.get(id);
                return skuDetails != null ? skuDetails.m() : "";
            } else
                return "";
        }
    }

    /**
     * Applies the isSkuOwned rule to the first entry of l(); an empty list gives false, which
     * makes handlePurchase consume the purchase.
     */
    @Override
    public boolean verifyPurchase(Purchase purchase) {
        synchronized (skuDetailsMap) {
            ArrayList<String> skus = purchase.l();
            if (skus.isEmpty()) return false;
            String sku = skus.get(0);
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).q(),
                        StringDecoder.decode(new byte[]{}, ""));
            }
            return subscriptionSkus.contains(sku)
                    || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Always reports the result to the listener first. Code 0 with a non-null list handles each
     * purchase. Any other case reports PURCHASE_FAILED, but only while a launch is in flight and
     * pendingSku is non-empty; code 0 with a null list while in flight takes this path too.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int code = billingResult.b();
        listener.onPurchaseResult(AnalyticsFacade.buildEventJsonWithExtra(code, billingResult.a(), pendingExtra));
        if (code == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (this.purchaseInFlight) {
            String message = AnalyticsFacade.buildEventJson(code, billingResult.a());

            BillingLog.logInfo(TAG, message);

            if (!TextUtils.isEmpty(pendingSku)) {
                long price = -1;

                try {
                    price = Long.parseLong(pendingPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AnalyticsFacade.reportEvent(PurchaseEventNames.PURCHASE_FAILED,
                        message,
                        pendingSku,
                        AnalyticsFacade.isAllowed(pendingSku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""),
                        price,
                        null,
                        ((double) AnalyticsFacade.getOriginalPriceMicros(pendingSku) / 1000000),
                        AnalyticsFacade.getConfigString(pendingSku),
                        0.0,
                        null,
                        null
                );
            }
        }
        // Reset on every call, so only the first update after a launch can report its failure.
        this.purchaseInFlight = false;
    }

    @Override
    public void queryProductDetails(String skuType, List<String> productList, f_2 planInfoListener) {

    }

    /**
     * Records the ids by type before connecting, so subscription ids count in isSkuOwned and
     * verifyPurchase even if the query fails.
     */
    @Override
    public void querySkuDetailsAsync(final String skuType, final List<String> skus, final SkuDetailsResponseListener listener) {

        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            subscriptionSkus.addAll(skus);
        } else {
            inAppSkus.addAll(skus);
        }

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.c();
                params.setSkusList(skus).setType(skuType);

                billingClient.querySkuDetailsAsync(params.a(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                        // On success each detail is stored under its n() key, and a repeated id
                        // replaces the earlier entry.
                        if (billingResult.b() == 0 && skuDetailsList != null) {
                            synchronized (skuDetailsMap) {
                                for (SkuDetails details : skuDetailsList) {
                                    BillingLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + details);
                                    skuDetailsMap.put(details.n(), details);
                                }
                            }
                        }
                        // Called on failure as well, possibly with a null list.
                        listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * replacePurchaseToken is parsed as the price, e.g. "499" gives 499 and "abc" gives -1, and it
     * is stored as pendingPrice. applicationUsername becomes the replace token passed to
     * launchPurchaseFlow.
     */
    @Override
    public boolean launchBillingFlow(Activity activity, String unionProductId, String applicationUsername, String replacePurchaseToken, String extra, String oldSkuProductId, String replacePrice) {

        long price = -1;

        try {
            price = Long.parseLong(replacePurchaseToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent before the details check, so an unknown id produces both a started event and a
        // failed launch event.
        AnalyticsFacade.reportEvent(PurchaseEventNames.PURCHASE_STARTED,
                null,
                unionProductId,
                AnalyticsFacade.isAllowed(unionProductId) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""),
                price,
                null,
                ((double) AnalyticsFacade.getOriginalPriceMicros(unionProductId) / 1000000),
                AnalyticsFacade.getConfigString(unionProductId),
                0.0,
                null,
                null
        );

        // The lock is held through launchPurchaseFlow, including the billing UI launch call.
        synchronized (skuDetailsMap) {
            if (!skuDetailsMap.containsKey(unionProductId)) {
                logEvent(unionProductId, price, false, AnalyticsFacade.buildJsonObject(StringDecoder.decode(new byte[]{}, "")));
                return false;
            }

            // Set before launching so onPurchasesUpdated and the completion report can attribute
            // the result.
            pendingSku = unionProductId;
            pendingPrice = replacePurchaseToken;
            pendingExtra = extra;

            return launchPurchaseFlow(activity,
                    skuDetailsMap.get(unionProductId), applicationUsername, replacePurchaseToken);
        }
    }

    /**
     * Closes the client and sets it to null only when billingClient.f() is true; otherwise the
     * client is kept.
     */
    public void dispose() {
        BillingLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (billingClient != null && billingClient.f()) {
            billingClient.c();
            billingClient = null;
        }
    }

    /**
     * handle connection
     *
     * @param onConnectRunnable callback after connect
     */
    public void startConnection(final Runnable onConnectRunnable) {

        // The callback runs the given runnable only for code 0. Other codes leave connected
        // unchanged and drop the runnable.
        billingClient.startConnection(new c_2() {
            @Override
            public void b(BillingResult billingResult) {
                final int code = billingResult.b();
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                if (code == 0) {
                    BillingManager.this.connected = true;
                    if (onConnectRunnable != null) {
                        onConnectRunnable.run();
                    }
                }
                // Stored after the runnable runs, so code inside the runnable still sees the
                // previous value through getResponseCode.
                responseCode = code;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag changes here; the next runWhenConnected call starts a new
                // connection.
                BillingManager.this.connected = false;
            }
        });
    }

    /**
     * Returns -1 until the first connection callback arrives.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Returns null for an id not loaded by querySkuDetailsAsync.
     */
    public SkuDetails getSkuDetails(String id) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                return skuDetailsMap.get(id);
            } else
                return null;
        }
    }
}
