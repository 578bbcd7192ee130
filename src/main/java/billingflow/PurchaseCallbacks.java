package billingflow;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/** The billing layer's callbacks to the app (BillingHub.listener, set by AnalyticsFacade.registerCallback). */
public interface PurchaseCallbacks {
    void onPurchaseUpdated(BillingResult result, Purchase purchase, String type);

    void notifyResult(String message);

    void onOrderReceived(String orderJson);

    void onPurchaseData(String purchaseJson, String signature);

    void onProductsReady();
}
