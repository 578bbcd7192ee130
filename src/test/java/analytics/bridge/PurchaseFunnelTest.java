/*
 * Runs a purchase of gems_100 end to end. AnalyticsManager is set up first so funnel steps land in
 * the primary reporter's queue, the facade connects and loads the GEMS product, and a plain
 * Activity launches the purchase. After each launch the main looper is idled so the billing
 * result, the consumption and the callbacks arrive. steps() reads only events queued since setUp
 * whose name is the product id. In one test no owned purchase exists and the result is cancelled;
 * in the other an owned purchase is consumed and reported with its order id and price.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import analytics2.AnalyticsManager;
import analytics2.QueuedEvents;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFunnelTest {

    private final RecordingCallbacks callbacks = new RecordingCallbacks();
    private Activity activity;
    private int queuedBefore;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reporter is set up before any purchase, so funnel steps have a queue to enter.
        AnalyticsManager.initWithDefaults(app);
        BillingClient.registerProduct(BillingCatalogueTest.GEMS);
        AnalyticsFacade.registerCallback(callbacks);
        AnalyticsFacade.initialize(app);
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsFacade.addSkus(new String[]{"gems_100"}, null);
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This count is a baseline that steps() skips, so events left by earlier work are not
        // counted.
        queuedBefore = QueuedEvents.of("primaryReporter").size();
    }

    /** The funnel steps of this test that reached analytics for a product, in order. */
    private List<JSONObject> steps(String productId) throws Exception {
        List<JSONObject> steps = new ArrayList<>();
        List<JSONObject> queued = QueuedEvents.of("primaryReporter");
        // The subList starts at the recorded size, so this assumes the queue has not shrunk since
        // setUp.
        for (JSONObject event : queued.subList(queuedBefore, queued.size())) {
            // Funnel events store the product id under "name".
            if (productId.equals(event.opt("name"))) {
                steps.add(event);
            }
        }
        return steps;
    }

    @Test
    public void anUnpaidPurchaseDeliversNothingAndReachesTheFunnelAsCancelled() throws Exception {
        // true means the purchase flow was launched. "42" returns later as param4 of the failed
        // step.
        assertTrue(AnalyticsFacade.launchPurchase(activity, "gems_100", "user-1", "42", null, null, null));
        shadowOf(Looper.getMainLooper()).idle();

        // A cancelled flow produces no purchase update, and RecordingCallbacks keeps only OK
        // updates, so both lists stay empty.
        assertTrue(callbacks.updated.isEmpty());
        assertTrue(callbacks.purchaseData.isEmpty());
        // Code 1 is the billing library's USER_CANCELED response code.
        assertEquals(1, new JSONObject(callbacks.results.get(0)).getInt("code"));
        List<JSONObject> steps = steps("gems_100");
        assertEquals(3, steps.size()); // started, launched, failed
        // The launched step carries no param1. The failed step holds the result JSON in param1 and
        // the fourth launch argument in param4.
        assertNull(steps.get(1).opt("param1"));
        assertEquals(1, new JSONObject(steps.get(2).getString("param1")).getInt("code"));
        assertEquals("42", steps.get(2).getString("param4"));
    }

    @Test
    public void anOwnedPurchaseIsConsumedOnceAndItsOrderReachesTheFunnel() throws Exception {
        BillingClient.setOwnedPurchase(new Purchase("{\"orderId\":\"GPA.1111-2222\",\"productId\":\"gems_100\","
                + "\"purchaseToken\":\"tok-1\",\"purchaseState\":0}", "sig-1"));
        assertTrue(AnalyticsFacade.launchPurchase(activity, "gems_100", "user-1", "42", null, null, null));
        shadowOf(Looper.getMainLooper()).idle();

        // The owned purchase is consumed, so the product is no longer owned, and exactly one
        // update arrives.
        assertFalse(BillingClient.isOwned("gems_100"));
        assertEquals(1, callbacks.updated.size());
        assertEquals("GPA.1111-2222", callbacks.updated.get(0).getOrderId());
        // Code 0 is the billing library's OK response code.
        assertEquals(0, new JSONObject(callbacks.results.get(0)).getInt("code"));
        List<JSONObject> steps = steps("gems_100");
        assertEquals(3, steps.size()); // started, launched, consumed
        JSONObject consumed = steps.get(2);
        // param2 holds the order id. duration holds the price 990000 micros / 1,000,000 = 0.99,
        // and param3 holds the currency code.
        assertEquals("GPA.1111-2222", consumed.getString("param2"));
        assertEquals(0.99, consumed.getDouble("duration"), 1e-9);
        assertEquals("USD", consumed.getString("param3"));
    }
}
