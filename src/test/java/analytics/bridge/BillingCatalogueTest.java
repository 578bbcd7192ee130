/*
 * Drives AnalyticsFacade through its billing start-up against the test BillingClient. The sequence
 * is registerCallback, then initialize, then a main-looper idle, then addSkus, then another idle.
 * Products are registered as JSON before start. The first test reads prices, currency, offers and
 * the subscription answer from product details. The second test turns off the product-details
 * feature, so the facade answers the same getters from the older SKU details instead. The feature
 * flag is switched back on after each test.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingCatalogueTest {

    /**
     * This constant is public so PurchaseFunnelTest registers the same product. Prices are in
     * micros, so 990000 / 1,000,000 = 0.99.
     */
    public static final String GEMS = "{\"productId\":\"gems_100\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":"
            + "{\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\"}}";
    // the code names the subscription type in a hidden string (read as ""), so the subscription has that type
    static final String VIP = "{\"productId\":\"vip_month\",\"type\":\"\",\"subscriptionOfferDetails\":["
            + "{\"basePlanId\":\"monthly\",\"offerId\":\"trial\",\"offerIdToken\":\"tok-trial\",\"pricingPhases\":["
            + "{\"formattedPrice\":\"$1.99\",\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"USD\"},"
            + "{\"formattedPrice\":\"$4.99\",\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\"}]},"
            + "{\"basePlanId\":\"monthly\",\"offerIdToken\":\"tok-base\",\"pricingPhases\":["
            + "{\"formattedPrice\":\"$4.99\",\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\"}]}]}";

    /**
     * JUnit builds a new test instance for each test, so each test starts with empty recordings.
     */
    private final RecordingCallbacks callbacks = new RecordingCallbacks();

    @After
    public void featureBackOn() {
        // The feature switch is static on BillingClient. Without this reset, the fallback test
        // would leave later tests on SKU details.
        BillingClient.setFeatureSupported("", true);
    }

    /**
     * The callback is registered before initialize so it hears the start-up. Each idle runs the
     * work posted by one step before the next step begins.
     */
    private void start(String[] inApps, String[] subs) {
        AnalyticsFacade.registerCallback(callbacks);
        AnalyticsFacade.initialize(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsFacade.addSkus(inApps, subs);
        // This idle lets the product query answer before any getter is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsQueriesTheProductsAndAnswersPricesAndOffers() throws Exception {
        BillingClient.registerProduct(GEMS);
        BillingClient.registerProduct(VIP);
        start(new String[]{"gems_100"}, new String[]{"vip_month"});

        assertTrue(AnalyticsFacade.isReady());
        // productsReady is a counter, so more than one notification still passes.
        assertTrue(callbacks.productsReady > 0);
        assertEquals("$0.99", AnalyticsFacade.getPrice("gems_100"));
        // getNumber answers priceAmountMicros, here 990000.
        assertEquals(990000, AnalyticsFacade.getNumber("gems_100"));
        // getConfigString answers the currency code.
        assertEquals("USD", AnalyticsFacade.getConfigString("gems_100"));
        // isAllowed is false for the in-app product and true for the subscription below, so it
        // tells the two product types apart.
        assertFalse(AnalyticsFacade.isAllowed("gems_100"));
        // An in-app product has no subscriptionOfferDetails, so it has no offers.
        assertNull(AnalyticsFacade.getOffers("gems_100"));
        // a subscription: the first offer's first phase is its price, its last phase the full price
        assertTrue(AnalyticsFacade.isAllowed("vip_month"));
        assertEquals("$1.99", AnalyticsFacade.getPrice("vip_month"));
        assertEquals("$4.99", AnalyticsFacade.getOriginalPrice("vip_month"));
        // 1990000 comes from the trial offer's first phase, and 4990000 from that offer's last
        // phase.
        assertEquals(1990000, AnalyticsFacade.getNumber("vip_month"));
        assertEquals(4990000, AnalyticsFacade.getOriginalPriceMicros("vip_month"));
        // Both entries count: the trial offer and the base-plan offer.
        assertEquals(2, AnalyticsFacade.getOffers("vip_month").length());
    }

    @Test
    public void withoutTheProductDetailsFeatureTheSkuDetailsRepositoryAnswers() throws Exception {
        // The key is the same one the @After method resets, so this start takes the SKU details
        // path.
        BillingClient.setFeatureSupported("", false);
        // SKU details JSON uses snake_case fields and carries original_price itself, rather than
        // deriving it from pricing phases.
        BillingClient.registerSku("{\"productId\":\"coins_500\",\"type\":\"inapp\",\"price\":\"2,99 €\","
                + "\"price_amount_micros\":2990000,\"price_currency_code\":\"EUR\","
                + "\"original_price\":\"3,99 €\",\"original_price_micros\":3990000}");
        // A null subscription array is accepted, and only in-app SKUs are queried.
        start(new String[]{"coins_500"}, null);

        assertTrue(callbacks.productsReady > 0);
        assertEquals("2,99 €", AnalyticsFacade.getPrice("coins_500"));
        assertEquals("3,99 €", AnalyticsFacade.getOriginalPrice("coins_500"));
        assertEquals("EUR", AnalyticsFacade.getConfigString("coins_500"));
        assertEquals(2990000, AnalyticsFacade.getNumber("coins_500"));
        assertEquals(3990000, AnalyticsFacade.getOriginalPriceMicros("coins_500"));
        // SKU details have no offers, so the answer is null even with the fallback.
        assertNull(AnalyticsFacade.getOffers("coins_500"));
    }
}
