/*
 * Checks how the facade reconnects after the billing service drops. Each retry is scheduled on the
 * main looper 5000 ms after the loss and counted through BillingClient.getConnectionAttempts.
 * Retries stop after three while the service stays down.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BillingConnectionTest {

    @Test
    public void aLostConnectionIsRetriedFiveSecondsLaterAtMostThreeTimes() {
        AnalyticsFacade.registerCallback(new RecordingCallbacks());
        AnalyticsFacade.initialize(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AnalyticsFacade.isReady());
        // This is the baseline, so the counts below exclude the attempts made during initialize.
        int attempts = BillingClient.getConnectionAttempts();

        BillingClient.dropConnections();
        assertFalse(AnalyticsFacade.isReady());
        // At 4900 ms no retry has run yet, so the attempt count is unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(attempts, BillingClient.getConnectionAttempts());
        // Another 100 ms reaches 5000 ms, and the one scheduled retry connects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(attempts + 1, BillingClient.getConnectionAttempts());
        assertTrue(AnalyticsFacade.isReady());

        // the service stays away: each attempt is lost again, and the third retry is the last
        BillingClient.setServiceUp(false);
        BillingClient.dropConnections();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The total is attempts + 4: the one successful retry above plus three lost retries. Sixty
        // seconds is far beyond three 5 s delays, so a fourth retry would have shown in the count.
        assertEquals(attempts + 4, BillingClient.getConnectionAttempts());
        assertFalse(AnalyticsFacade.isReady());
    }
}
