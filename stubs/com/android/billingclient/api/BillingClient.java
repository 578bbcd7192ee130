/*
 * Purchase history here holds only purchases completed through the same client object, with no
 * product-type filter; Play Billing takes history from the user's account, per product type.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import j1.a_2;
import j1.c_2;
import j1.d_2;
import j1.f_2;
import j1.g_2;
import listeners.PurchasesUpdatedListener;
import listeners.SkuDetailsResponseListener;

/**
 * Stand-in for Google Play Billing's BillingClient (a billing service outside this project; scrambled names kept).
 * It connects, answering on the main looper; it answers product queries from the products a test registered; a
 * purchase flow answers "user cancelled" (unpaid) unless a test's own call set an owned purchase for that product.
 * A test can also drop the connection, keep the service down, and turn a feature off.
 */
public class BillingClient {
    private static final int OK = 0;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    private static final Map<String, String> products = new HashMap<>();
    private static final Map<String, String> skus = new HashMap<>();
    private static final Map<String, Purchase> owned = new HashMap<>();
    private static final Set<String> unsupportedFeatures = new HashSet<>();
    private static final List<BillingClient> clients = new ArrayList<>();
    private static boolean serviceUp = true;
    private static int connectionAttempts;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private final List<PurchaseHistoryRecord> history = new ArrayList<>();
    private c_2 stateListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
        clients.add(this);
    }

    // ---- a test's calls ----

    /** Registers a product (ProductDetails JSON) that product queries answer with. */
    public static void registerProduct(String productDetailsJson) throws org.json.JSONException {
        products.put(new ProductDetails(productDetailsJson).d(), productDetailsJson);
    }

    /** Registers a SKU (SkuDetails JSON) that SKU queries answer with. */
    public static void registerSku(String skuDetailsJson) throws org.json.JSONException {
        skus.put(new SkuDetails(skuDetailsJson).n(), skuDetailsJson);
    }

    /** Sets the purchase a flow for its product answers with, until it is consumed. */
    public static void setOwnedPurchase(Purchase purchase) {
        owned.put(purchase.l().get(0), purchase);
    }

    public static boolean isOwned(String productId) {
        return owned.containsKey(productId);
    }

    public static void setFeatureSupported(String feature, boolean supported) {
        if (supported) {
            unsupportedFeatures.remove(feature);
        } else {
            unsupportedFeatures.add(feature);
        }
    }

    /** While the service is down, each connection attempt is answered by a lost connection. */
    public static void setServiceUp(boolean up) {
        serviceUp = up;
    }

    /** Drops every connected client's connection, as when the billing service dies. */
    public static void dropConnections() {
        for (BillingClient client : new ArrayList<>(clients)) {
            if (client.ready) {
                client.ready = false;
                client.stateListener.onBillingServiceDisconnected();
            }
        }
    }

    public static int getConnectionAttempts() {
        return connectionAttempts;
    }

    // ---- the library's calls ----

    public static Builder h(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /** enablePendingPurchases */
        public Builder c() {
            return this;
        }

        public Builder d(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with no checks; Play Billing's build throws when no purchases listener was set or
         * pending purchases were not enabled.
         */
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }

    public void p(c_2 listener) {
        startConnection(listener);
    }

    public void startConnection(final c_2 listener) {
        if (ready) {
            handler.post(() -> listener.b(BillingResult.of(OK)));
            return;
        }
        connectionAttempts++;
        stateListener = listener;
        handler.post(() -> {
            Log.i("BillingClient", serviceUp ? "connected" : "service unavailable");
            if (serviceUp) {
                ready = true;
                listener.b(BillingResult.of(OK));
            } else {
                // Play Billing reports a service it can't reach through the setup-finished
                // callback with an error code; this stub calls onBillingServiceDisconnected
                // instead.
                listener.onBillingServiceDisconnected();
            }
        });
    }

    /** isReady */
    public boolean f() {
        return ready;
    }

    /** endConnection */
    public void c() {
        // Only the ready flag is cleared, so this client can connect again; Play Billing won't
        // reuse a client after endConnection.
        ready = false;
    }

    public BillingResult e(String feature) {
        return isFeatureSupported(feature);
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return BillingResult.of(SERVICE_DISCONNECTED);
        }
        return BillingResult.of(unsupportedFeatures.contains(feature) ? FEATURE_NOT_SUPPORTED : OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final f_2 listener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            String json = products.get(product.productId);
            try {
                if (json != null) {
                    found.add(new ProductDetails(json));
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final int code = ready ? OK : SERVICE_DISCONNECTED;
        handler.post(() -> listener.a(BillingResult.of(code), code == OK ? found : Collections.emptyList()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            String json = skus.get(sku);
            try {
                if (json != null) {
                    found.add(new SkuDetails(json));
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final int code = ready ? OK : SERVICE_DISCONNECTED;
        handler.post(() -> listener.onSkuDetailsResponse(BillingResult.of(code), code == OK ? found : null));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResult.of(SERVICE_DISCONNECTED);
        }
        final Purchase purchase = owned.get(params.productId);
        handler.post(() -> {
            if (purchase == null) {
                purchasesListener.onPurchasesUpdated(BillingResult.of(USER_CANCELED), null);
            } else {
                history.add(new PurchaseHistoryRecord(purchase.d(), purchase.k()));
                purchasesListener.onPurchasesUpdated(BillingResult.of(OK), Collections.singletonList(purchase));
            }
        });
        return BillingResult.of(OK);
    }

    public void consumeAsync(final ConsumeParams params, final d_2 listener) {
        final int code = ownedToken(params.purchaseToken, true);
        handler.post(() -> listener.f(BillingResult.of(code), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final a_2 listener) {
        final int code = ownedToken(params.purchaseToken, false);
        handler.post(() -> listener.d(BillingResult.of(code)));
    }

    private int ownedToken(String token, boolean consume) {
        if (!ready) {
            return SERVICE_DISCONNECTED;
        }
        for (Map.Entry<String, Purchase> entry : owned.entrySet()) {
            if (entry.getValue().i().equals(token)) {
                if (consume) {
                    owned.remove(entry.getKey());
                }
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    public void queryPurchaseHistoryAsync(String productType, g_2 listener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>(history);
        handler.post(() -> listener.e(BillingResult.of(ready ? OK : SERVICE_DISCONNECTED), records));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, g_2 listener) {
        // The params' product type is dropped too, so records of every type come back.
        queryPurchaseHistoryAsync("", listener);
    }
}
