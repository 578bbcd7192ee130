/*
 * Implements PurchaseCallbacks by appending each call's argument to a list, or by counting it in
 * productsReady. The billing tests then assert on what reached the app and in what order. The
 * lists are not synchronized, and the tests read them only after idling the main looper.
 */
package analytics.bridge;

import billingflow.PurchaseCallbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/** The app's side of the billing callbacks (app.core2 is not in the build yet): records what reaches it. */
class RecordingCallbacks implements PurchaseCallbacks {
    final List<Purchase> updated = new ArrayList<>();
    final List<String> results = new ArrayList<>();
    final List<String> orders = new ArrayList<>();
    final List<String> purchaseData = new ArrayList<>();
    int productsReady;

    @Override
    public void onPurchaseUpdated(BillingResult result, Purchase purchase, String type) {
        // Only response code 0 (OK) is kept. A cancelled or failed update therefore leaves updated
        // empty, which PurchaseFunnelTest checks.
        if (result.getResponseCode() == 0) {
            updated.add(purchase);
        }
    }

    @Override
    public void notifyResult(String message) {
        results.add(message);
    }

    @Override
    public void onOrderReceived(String orderJson) {
        orders.add(orderJson);
    }

    @Override
    public void onPurchaseData(String purchaseJson, String signature) {
        // The signature is dropped; only the purchase JSON is kept.
        purchaseData.add(purchaseJson);
    }

    @Override
    public void onProductsReady() {
        productsReady++;
    }
}
