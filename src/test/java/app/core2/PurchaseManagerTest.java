/*
 * Runs the purchase flow after a setUp that repeats the start-up order: app state, attribution and
 * crash reporting, the product catalogue on both the Play side and the server side, then Firebase,
 * PurchaseManager, analytics, the purchase callback and a started session. Results are read from
 * two places. One is the scripts sent to the game through Cocos2dxJavascriptJavaBridge, counted
 * from the end of setUp's own. The other is GameShop's record of verified purchases. The tests
 * cover the product lists the game receives, a paid purchase that is verified and consumed, a
 * cancelled one, and an item the server does not list.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import analytics.AdjustTracker;
import analytics.bridge.AnalyticsFacade;
import analytics.bridge.BillingCatalogueTest;
import app.bootstrap.AppState;
import app.crashreport.CrashReporter;
import push.client.GameShop;
import session.SessionController;

import com.android.billingclient.api.BillingClient;
import com.tordenor.core.sdk.integration.game.firebase.FirebaseCtrl;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Purchases as the start runs them (the manifest's switches are on: Firebase starts with them). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    // the code names the subscription type in a hidden string (read as ""), so the subscription has that type
    private static final String VIP = "{\"productId\":\"vip_month\",\"type\":\"\",\"subscriptionOfferDetails\":["
            + "{\"basePlanId\":\"monthly\",\"offerIdToken\":\"tok-base\",\"pricingPhases\":["
            + "{\"formattedPrice\":\"$4.99\",\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\"}]}]}";

    private Activity activity;
    private int seen; // what the game had received before the test's own steps (the class's tests share one app)

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppState.initialize(app);
        AdjustTracker.init(app, "", false);
        CrashReporter.init(app, "", true, "");
        // A product must be known both to BillingClient, for its Play price, and to GameShop, for
        // its server id; gems_100 and vip_month appear in both, while the coins_5 of the last test
        // appears in neither.
        BillingClient.registerProduct(BillingCatalogueTest.GEMS);
        BillingClient.registerProduct(VIP);
        GameShop.setCatalogue(new JSONObject()
                .put("iap", new JSONArray().put(new JSONObject("{\"id\":1,\"extend\":{\"product_id\":\"gems_100\"}}")))
                .put("subscribe", new JSONArray().put(new JSONObject("{\"id\":2,\"extend\":{\"product_id\":\"vip_month\"}}"))));
        AdvertisingIdClient.setAdvertisingId("38400000-8cf0-11bd-b23e-10b96e40000d");
        // what SdkInitializer starts when purchases run, then the login
        FirebaseCtrl.getInstance().init();
        PurchaseManager.getInstance().init();
        AnalyticsFacade.initialize(app);
        // The session start comes last; the first test asserts that it finished, and the product
        // lists it reads are the ones sent during this setUp.
        PurchaseManager.getInstance().registerCallback();
        SessionController.getInstance().activate();
        SessionController.getInstance().startSession();
        idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        seen = Cocos2dxJavascriptJavaBridge.getReceived().size();
    }

    /**
     * Three simulated seconds on the main looper let posted billing and server replies run; each
     * test step that sends something is followed by a call here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Returns, in order, the scripts sent to the game since index seen that call AdManager.member.
     * The prefix includes the opening parenthesis, so a member whose name begins another member's
     * name is not matched as well.
     */
    private List<String> toGame(String member) {
        List<String> calls = new ArrayList<>();
        List<String> received = Cocos2dxJavascriptJavaBridge.getReceived();
        for (String script : received.subList(seen, received.size())) {
            if (script.startsWith("AdManager." + member + "(")) calls.add(script);
        }
        return calls;
    }

    /** The value a call to the game carried. */
    private static Object arg(String script) throws Exception {
        // Takes the text from after the first '(' up to the last character, which is the closing
        // ')', and parses it as a one-element JSON array. A script
        // AdManager.notifyResult("{\"code\":0}") thus yields the String {"code":0}, and an array
        // argument yields a JSONArray.
        return new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.length() - 1) + "]").get(0);
    }

    private int resultCode() throws Exception {
        // notifyResult carries its result as a JSON string, so the string is parsed a second time
        // to read code; only the first call after setUp is read.
        return new JSONObject((String) arg(toGame("notifyResult").get(0))).getInt("code");
    }

    @Test
    public void readyPublishesTheServersProductsWithPlayPricesToTheGame() throws Exception {
        assertTrue(SessionController.getInstance().isFinished());
        // Resetting seen to zero widens toGame to the scripts sent during setUp, when the product
        // lists were published.
        seen = 0;
        List<String> inApp = toGame("setInAppProducts");
        List<String> subs = toGame("setSubscriptionProducts");
        assertFalse(inApp.isEmpty());
        // The latest call of each kind is read, and its first product is the server's iap entry,
        // carrying the Play price.
        JSONObject gems = ((JSONArray) arg(inApp.get(inApp.size() - 1))).getJSONObject(0);
        assertEquals("gems_100", gems.getString("id"));
        assertEquals("$0.99", gems.getString("price"));
        assertEquals(990000, gems.getLong("priceAmountMicros"));
        assertEquals("USD", gems.getString("currency"));
        assertFalse(subs.isEmpty());
        JSONObject vip = ((JSONArray) arg(subs.get(subs.size() - 1))).getJSONObject(0);
        assertEquals("vip_month", vip.getString("id"));
        assertEquals(4990000, vip.getLong("priceAmountMicros"));
    }

    @Test
    public void anOwnedPurchaseIsOrderedVerifiedByTheServerAndConsumed() throws Exception {
        // An owned purchase lets the purchase flow complete with it; without one, as in the next
        // test, the purchase ends as cancelled.
        BillingClient.setOwnedPurchase(new Purchase("{\"orderId\":\"GPA.1111-2222\",\"productId\":\"gems_100\","
                + "\"purchaseToken\":\"tok-1\",\"purchaseState\":0}", "sig-1"));

        PurchaseManager.getInstance().purchase(activity, "gems_100", null, null, null);
        idle();

        // Within one idle the purchase is consumed, so Play no longer holds it, its token is
        // recorded as verified by GameShop, and the game gets code 0.
        assertFalse(BillingClient.isOwned("gems_100"));
        assertEquals(1, GameShop.verified().size());
        assertEquals("tok-1", GameShop.verified().get(0).getString("purchaseToken"));
        assertEquals(0, resultCode());
    }

    @Test
    public void anUnpaidPurchaseIsCancelledAndNothingGoesToTheServer() throws Exception {
        PurchaseManager.getInstance().purchase(activity, "gems_100", null, null, null);
        idle();

        assertTrue(GameShop.verified().isEmpty());
        // A purchase with nothing owned reports code 1 to the game, and GameShop records no
        // verification.
        assertEquals(1, resultCode());
    }

    @Test
    public void anItemTheServerDoesNotSellIsNotOrdered() throws Exception {
        BillingClient.setOwnedPurchase(new Purchase("{\"orderId\":\"GPA.3\",\"productId\":\"coins_5\","
                + "\"purchaseToken\":\"tok-3\",\"purchaseState\":0}", "sig-3"));

        PurchaseManager.getInstance().purchase(activity, "coins_5", null, null, null);
        idle();

        // The item stays owned and the game hears no result, because a product missing from the
        // server's catalogue is stopped before any order or consume.
        assertTrue(BillingClient.isOwned("coins_5"));
        assertTrue(toGame("notifyResult").isEmpty());
    }
}
