/*
 * Process-wide singleton that sits between callers and BillingClientWrapper. init creates the
 * wrapper with this object as its PurchaseListener, and the price and offer getters forward to it.
 * addSkus records which ids are in-app or subscription and starts detail queries whose callbacks
 * flip per-type ready and loaded flags, signalling BillingHub.listener once both types are ready.
 * Incoming purchases are sorted by those same sets and reported to BillingHub.listener. init must
 * run first, and BillingHub.listener must be set before any callback arrives, since neither is
 * null-checked on those paths.
 */
package analytics.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics2.AnalyticsManager;
import codec.StringDecoder;
import listeners.SkuDetailsResponseListener;
import j1.f_2;
import purchase.PurchaseListener;

/**
 * 高层封装类入口；
 * 1、判定用户是否有内购/订阅资格；
 * 2、启动支付流程；
 */
public class PurchaseManager implements PurchaseListener {
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private BillingClientWrapper billing;
    private static final class InstanceHolder {
        static final PurchaseManager INSTANCE = new PurchaseManager();
    }

    private Context context;
    /**
     * The ready flags start true, drop to false while a query of their type is pending, and return
     * to true only on success. The loaded flags start false and become true only on success. A
     * failed query therefore leaves its ready flag false and its loaded flag unchanged.
     */
    private boolean inAppReady = true;
    private boolean subsReady = true;
    private boolean inAppLoaded = false;
    private boolean subsLoaded = false;
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subSkus = new ArraySet<>();

    public static PurchaseManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        billing = new BillingClientWrapper(context, this);
    }

    /**
     * The ids are added to the sets even when querySkuDetails returns early because the wrapper is
     * not connected; in that case no query is made for them.
     */
    public void addSkus(String[] inApps, String[] subs) {
        Log.i(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (inApps != null && inApps.length > 0) {
            inAppSkus.addAll(Arrays.asList(inApps));
            querySkuDetails(StringDecoder.decode(new byte[]{}, ""), inApps);
        }

        if (subs != null && subs.length > 0) {
            subSkus.addAll(Arrays.asList(subs));
            querySkuDetails(StringDecoder.decode(new byte[]{}, ""), subs);
        }
    }

    public String getPrice(String sku) {
        return billing.getPrice(sku);
    }

    /**
     * Null-safe, unlike the other getters, which dereference billing directly and need init to
     * have run.
     */
    public boolean isOwned(String sku) {
        boolean isOwned = false;
        if (billing == null || !billing.isSkuOwned(sku)) {
            isOwned = false;
        } else {
            isOwned = true;
        }

        return isOwned;
    }

    public long getPriceMicros(String sku) {
        return billing.getPriceMicros(sku);
    }

    public String getOriginalPrice(String sku) {
        return billing.getOriginalPrice(sku);
    }

    public boolean launchPurchase(Activity activity,
                                  String type,
                                  String sku,
                                  String oldSku,
                                  String replaceMode,
                                  String replaceType,
                                  String login)
    {
        // Returns the wrapper's result, which is false while no repository has been chosen.
        boolean needFlush = billing.launchBillingFlow(activity, type, sku, oldSku, replaceMode, replaceType, login);
       StringDecoder.decode(new byte[]{}, "");

        return needFlush;
    }

    public void onResume(Activity activity) {
        refreshPurchases();
    }

    public void onPause(Activity activity) {
    }

    /**
     * Issues two purchase-history queries, one per decoded type, and does nothing while the
     * wrapper is missing or not connected.
     */
    public void refreshPurchases() {
        if (billing != null && billing.isConnected()) {
            billing.queryPurchaseHistory(StringDecoder.decode(new byte[]{}, ""));
            billing.queryPurchaseHistory(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private PurchaseManager() {}

    /**
     * PurchaseListener methods
     */
    @Override
    public void onPurchaseUpdate(BillingResult result, Purchase purchase, String type) {
        BillingHub.listener.onPurchaseUpdated(result, purchase, type);
    }

    @Override
    public void onPurchaseResult(String purchaseInfo) {
        BillingHub.listener.notifyResult(purchaseInfo);
    }

    @Override
    public void handlePurchase(Purchase purchase) {
        // Only the first entry of l() decides routing; an empty list or an empty first entry ends
        // processing with no callback.
        ArrayList<String> skus = purchase.l();
        StringDecoder.decode(new byte[]{}, "");
        Objects.toString(skus);
        if (skus.isEmpty()){
           StringDecoder.decode(new byte[]{}, "");
            return;
        }
        String sku = skus.get(0);

        BillingLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.toString());
        if (TextUtils.isEmpty(sku)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        boolean verified = billing.verifyPurchase(purchase);
        // Routing pairs the verifyPurchase result with set membership. Verified with a
        // subscription id leads to onOrderReceived, and unverified with an in-app id leads to
        // onPurchaseData. Any other combination, such as verified with an id only in inAppSkus,
        // reports nothing.
        if (verified && subSkus.contains(sku)) {
           StringDecoder.decode(new byte[]{}, "");
            AnalyticsManager.recordIntValue(StringDecoder.decode(new byte[]{}, ""), 1, true);
            String info = "";
            // If parsing d() or adding the package name fails, the stack trace is printed and
            // onOrderReceived still gets the empty string.
            try {
                JSONObject opt = new JSONObject(purchase.d());
                opt.put(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
                info = opt.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            BillingHub.listener.onOrderReceived(info);
        } else if (!verified && inAppSkus.contains(sku)) { // verifyPurchase answers "is a subscription"
           StringDecoder.decode(new byte[]{}, "");
            AnalyticsManager.recordIntValue(StringDecoder.decode(new byte[]{}, ""), 1, true);
            BillingHub.listener.onPurchaseData(purchase.d(), purchase.k());
        }
    }

    @Override
    public void onConsumeFinished(String purchaseToken,int result) {
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Has no effect here, although the wrapper calls it on every successful connection.
     */
    @Override
    public void onBillingReady() {
    }

    /**
     * Example: with all flags at their start values the ready pair is true, so a connected wrapper
     * gives true before any query. Once an in-app query fails, inAppReady and inAppLoaded are both
     * false, so this returns false until an in-app query succeeds.
     */
    public boolean isReady() {
        boolean isConnected = billing != null && billing.isConnected();
        boolean inApp = inAppReady && subsReady;
        boolean subs = inAppLoaded && subsLoaded;
        boolean isReady = billing != null && isConnected && (inApp || subs);

       StringDecoder.decode(new byte[]{}, "");
       StringDecoder.decode(new byte[]{}, "");
       StringDecoder.decode(new byte[]{}, "");
       StringDecoder.decode(new byte[]{}, "");
       StringDecoder.decode(new byte[]{}, "");
       StringDecoder.decode(new byte[]{}, "");

        return isReady;
    }

    /**
     * Returns without touching any flag when not connected. The type is compared with one decoded
     * constant to choose the flag pair, and isBillingReady chooses between the product-details
     * query and the sku-details query.
     */
    private synchronized void querySkuDetails(String type, String[] skuList) {
        if (billing == null || !billing.isConnected()) {
            return;
        }

        List<String> skus = new ArrayList<>(Arrays.asList(skuList));

        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), type)) {
            inAppReady = false;
        } else {
            subsReady = false;
        }
        StringDecoder.decode(new byte[]{}, "");
        skus.toString();

        if (billing.isBillingReady()) {
            billing.queryProductDetails(type, skus, new f_2() {
                @Override
                public void a(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> purchases) {
                    if (billingResult.b() != 0) {
                        Log.i(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + type + StringDecoder.decode(new byte[]{}, "") + billingResult.b() + StringDecoder.decode(new byte[]{}, "") + billingResult.a() );
                    } else {
                        Log.i(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + type);

                        if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                            inAppReady = true;
                            inAppLoaded = true;
                        } else {
                            subsReady = true;
                            subsLoaded = true;
                        }
                    }

                    // Fires after every response while both ready flags are true. Example: addSkus
                    // with both arrays sets both flags false before either answer arrives, and the
                    // first success restores only its own flag, so only the second success fires.
                    // With only in-app ids, subsReady stays true and the in-app success fires
                    // alone.
                    if (inAppReady && subsReady) {
                        BillingHub.listener.onProductsReady();
                    }

                }
            });
        } else {
            // Maps the query type onto one of two decoded constants for the sku-details call,
            // using the same comparison as above.
            String skuType = TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), type)
                    ? StringDecoder.decode(new byte[]{}, "")
                    : StringDecoder.decode(new byte[]{}, "");

            billing.querySkuDetailsAsync(skuType, skus, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // A null result takes the success branch, so it still marks the type ready and
                    // loaded.
                    if (billingResult != null && billingResult.b() != 0) {
                        Log.i(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + type + StringDecoder.decode(new byte[]{}, "") + billingResult.b() + StringDecoder.decode(new byte[]{}, "") + billingResult.a() );
                    } else {
                        Log.i(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + type);
                        if (skuDetailsList != null) {
                           StringDecoder.decode(new byte[]{}, "");
                           StringDecoder.decode(new byte[]{}, "");
                           skuDetailsList.size();
                        }

                        if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                            inAppReady = true;
                            inAppLoaded = true;
                        } else {
                            subsReady = true;
                            subsLoaded = true;
                        }
                    }

                    if (inAppReady && subsReady) {
                        BillingHub.listener.onProductsReady();
                    }
                }
            });
        }
    }

    /**
     * Like the other forwarding getters, returns null or 0 from the wrapper until a repository
     * exists.
     */
    public String getCurrency(String sku) {
        return billing.getCurrency(sku);
    }

    public JSONArray getOffers(String sku) {
        return billing.getOffers(sku);
    }

    public long getOriginalPriceMicros(String sku) {
        return billing.getOriginalPriceMicros(sku);
    }
}
