/*
 * The contract for one billing backend. It queries catalogue details, history and ownership,
 * verifies and handles purchases, starts a purchase flow, and reads an item's offers, price,
 * original price and currency. Prices come both as display text and as micros.
 */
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
    void queryProductDetails(String type, List<String> skuList, f_2 listener);

    void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener listener);

    void queryPurchaseHistory(String skuType);

    void handlePurchases(List<Purchase> purchases);

    boolean verifyPurchase(Purchase purchase);

    boolean isSkuOwned(String sku);

    boolean launchBillingFlow(Activity activity, String type, String sku, String oldSkuId, String replaceMode,
                              String replaceType, String login);

    JSONArray getOffers(String sku);

    String getPrice(String sku);

    String getOriginalPrice(String sku);

    String getCurrency(String sku);

    /**
     * Micros are millionths of the currency unit, so 990000 stands for 0.99.
     */
    long getPriceMicros(String sku);

    long getOriginalPriceMicros(String sku);

    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
