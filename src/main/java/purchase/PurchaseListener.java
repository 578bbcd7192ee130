/*
 * The callbacks from billing to its owner: readiness, each purchase update with its type, a result
 * as text, a purchase to handle, and a consume's outcome by token.
 */
package purchase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/** What the billing repositories report to their owner (analytics.bridge.PurchaseManager). */
public interface PurchaseListener {
    void onBillingReady();

    void onPurchaseUpdate(BillingResult result, Purchase purchase, String type);

    void onPurchaseResult(String purchaseInfo);

    void handlePurchase(Purchase purchase);

    void onConsumeFinished(String purchaseToken, int result);
}
