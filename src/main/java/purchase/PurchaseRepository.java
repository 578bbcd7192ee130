package purchase;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONArray;

import j1.f_2;
import listeners.SkuDetailsResponseListener;

/** One billing API behind BillingClientWrapper: BillingPurchaseManager (product details) or BillingManager (SKU details). */
public interface PurchaseRepository {
    void queryPurchases(String type, List<String> skuList, f_2 listener);

    void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener listener);

    void consume(String skuType);

    void handlePurchases(List<Purchase> purchases);

    boolean verifyPurchase(Purchase purchase);

    boolean isSkuOwned(String sku);

    boolean launchBillingFlow(Activity activity, String type, String sku, String oldSkuId, String replaceMode,
                              String replaceType, String login);

    JSONArray getPurchaseHistory(String sku);

    String getPrice(String sku);

    String getSkuTitle(String sku);

    String getDetail(String sku);

    long getDuration(String sku);

    long getPurchaseTimestamp(String sku);

    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
