/*
 * Checks that AdjustTracker turns app event names into Adjust events through the name-to-token map
 * given to setCustomParams. A dynamic proxy set through AdjustFactory replaces the SDK's activity
 * handler and collects each event passed to trackEvent. The test therefore reads token, revenue
 * and currency straight from what the SDK received. The SDK is started by hand after
 * AdjustTracker.init, so the map and the tracking calls run against a started Adjust instance.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdjustTrackerTest {

    @Test
    public void adjustSeesTheAppsMappedEventsAndRevenue() {
        Application app = RuntimeEnvironment.getApplication();
        // INTERNET is granted before the SDK is created, so the permission is already present when
        // Adjust starts.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        List<AdjustEvent> seen = new ArrayList<>();
        // Adjust's own seam for its activity handler: it records what the SDK is asked to track
        AdjustFactory.setActivityHandler((IActivityHandler) Proxy.newProxyInstance(
                IActivityHandler.class.getClassLoader(), new Class<?>[]{IActivityHandler.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("trackEvent")) {
                        seen.add((AdjustEvent) args[0]);
                    }
                    // Every other handler call gets a neutral answer. It returns false where the
                    // method returns boolean, because a null there would fail when the proxy
                    // unboxes it, and null otherwise.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        AdjustTracker.init(app, "abcdefghijkl", true);
        // the app's start names Adjust's environment in a hidden string, which the SDK refuses;
        // the SDK is started here as the release build does
        Adjust.onCreate(new AdjustConfig(app, "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX));

        Map<String, String> tokens = new HashMap<>();
        tokens.put("purchase", "tok123");
        tokens.put("level_up", "tok456");
        // Only these two names are mapped, so any other name has no token.
        AdjustTracker.setCustomParams(tokens);

        // A mapped name with revenue returns true and passes the amount and the currency code
        // through unchanged.
        assertTrue(AdjustTracker.trackRevenueEvent("purchase", 1.99, "USD"));
        assertTrue(AdjustTracker.trackEvent("level_up"));
        // An unmapped name returns false and never reaches the SDK, which the count of two below
        // confirms.
        assertFalse(AdjustTracker.trackEvent("unmapped"));

        // The recorded order follows the call order: index 0 is the purchase and index 1 is
        // level_up.
        assertEquals(2, seen.size());
        assertEquals("tok123", seen.get(0).eventToken);
        assertEquals(1.99, seen.get(0).revenue, 0.0);
        assertEquals("USD", seen.get(0).currency);
        assertEquals("tok456", seen.get(1).eventToken);
        // A plain event carries no revenue, so the field stays null rather than 0.
        assertNull(seen.get(1).revenue);
    }
}
