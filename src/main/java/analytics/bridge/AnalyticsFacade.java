/*
 * Exposes static entry points that each delegate to the PurchaseManager singleton. Two pieces of
 * static state are kept: the callbacks, stored in BillingHub.listener, and the user id attached to
 * every reported event. The buildEvent helpers format code, message and extra results as JSON
 * strings.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics2.AnalyticsManager;
import billingflow.PurchaseCallbacks;

/**
 * The billing facade the app calls: Play Billing through PurchaseManager (connection, catalogue, prices, purchases),
 * the callbacks to the app, and the purchase funnel's events to analytics.
 */
public class AnalyticsFacade {
    /**
     * Null until setUserId runs; reportEvent passes whatever is set at that moment, so events sent
     * earlier carry no id.
     */
    private static String userId;

    public static void initialize(Application app) {
        PurchaseManager.getInstance().init(app);
    }

    /**
     * Stores the callbacks in BillingHub's static listener field; a later call replaces the
     * earlier value.
     */
    public static void registerCallback(PurchaseCallbacks callbacks) {
        BillingHub.listener = callbacks;
    }

    public static boolean isReady() {
        return PurchaseManager.getInstance().isReady();
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void addSkus(String[] inApps, String[] subs) {
        PurchaseManager.getInstance().addSkus(inApps, subs);
    }

    public static void flush() {
        PurchaseManager.getInstance().refreshPurchases();
    }

    public static boolean launchPurchase(Activity activity, String productId, String accountId, String orderId,
                                         String offerId, String basePlanId, String offer) {
        return PurchaseManager.getInstance().launchPurchase(activity, productId, accountId, orderId, offerId, basePlanId, offer);
    }

    /** Whether the product is a subscription. */
    public static boolean isAllowed(String productId) {
        return PurchaseManager.getInstance().isOwned(productId);
    }

    /** The formatted price. */
    public static String getPrice(String productId) {
        return PurchaseManager.getInstance().getPrice(productId);
    }

    /** The formatted full (original) price. */
    public static String getOriginalPrice(String productId) {
        return PurchaseManager.getInstance().getOriginalPrice(productId);
    }

    /** The currency code. */
    public static String getConfigString(String productId) {
        return PurchaseManager.getInstance().getCurrency(productId);
    }

    /** The price in micros. */
    public static long getNumber(String productId) {
        return PurchaseManager.getInstance().getPriceMicros(productId);
    }

    /** The full (original) price in micros. */
    public static long getOriginalPriceMicros(String productId) {
        return PurchaseManager.getInstance().getOriginalPriceMicros(productId);
    }

    /** A subscription's offers. */
    public static JSONArray getOffers(String productId) {
        return PurchaseManager.getInstance().getOffers(productId);
    }

    /**
     * Uses code -1 when the caller gives none.
     */
    public static String buildJsonObject(String message) {
        return buildEventJsonWithExtra(-1, message, null);
    }

    public static String buildEventJson(int code, String message) {
        return buildEventJsonWithExtra(code, message, null);
    }

    /**
     * putOpt leaves out a null extra, and org.json's put drops a null message too;
     * buildEventJson(0, "ok") gives {"code":0,"message":"ok"}. On JSONException the result is the
     * empty string.
     */
    public static String buildEventJsonWithExtra(int code, String message, String extra) {
        try {
            return new JSONObject().put("code", code).put("message", message).putOpt("extra", extra).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** One step of the purchase funnel, to analytics. */
    public static void reportEvent(String event, String error, String productId, String type, long amount, String orderId,
                                   double price, String currency, double originalPrice, String basePlanId, String offerId) {
        // The arguments are reordered for recordDetailedEvent: type comes before productId and
        // error after it, amount and originalPrice are sent as strings, and userId goes last.
        AnalyticsManager.recordDetailedEvent(event, type, productId, error, orderId, price, currency,
                String.valueOf(amount), String.valueOf(originalPrice), basePlanId, offerId, userId);
    }
}
