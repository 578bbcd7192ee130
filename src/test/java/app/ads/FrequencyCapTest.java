/*
 * Checks FrequencyCap's count limit, its count kept across instances with the same name, its
 * reset, and its time window. It then checks an AdSlot whose click limit counts clicks rather than
 * shows. The caps are built on the Robolectric application context, and the window test waits in
 * real time.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.AppState;

@RunWith(RobolectricTestRunner.class)
public class FrequencyCapTest {

    @Test
    public void countIsCappedAndKeptAcrossInstancesUntilReset() {
        Context context = RuntimeEnvironment.getApplication();
        FrequencyCap cap = new FrequencyCap(context, "lobby");
        // With a limit of 2, the first show still allows another and the second show blocks.
        cap.setMaxCount(2);
        cap.recordShow();
        assertTrue(cap.canShow());
        cap.recordShow();
        assertFalse(cap.canShow());

        // The limit is set again on the new instance, and the count of two comes from storage
        // under the name "lobby".
        FrequencyCap again = new FrequencyCap(context, "lobby");
        again.setMaxCount(2);
        assertFalse("the count is stored", again.canShow());
        again.reset();
        assertTrue(again.canShow());
    }

    @Test
    public void windowBlocksAShowUntilItHasPassed() throws Exception {
        FrequencyCap cap = new FrequencyCap(RuntimeEnvironment.getApplication(), "shop");
        // A one-second window blocks right after a show; the 1100 ms sleep passes it with a 100 ms
        // margin.
        cap.setWindowSeconds(1);
        assertTrue(cap.canShow());
        cap.recordShow();
        assertFalse(cap.canShow());
        Thread.sleep(1100);
        assertTrue(cap.canShow());
    }

    @Test
    public void slotClickLimitCountsClicksNotShows() {
        // AppState is initialized before the slot is built.
        AppState.initialize(RuntimeEnvironment.getApplication());
        // The overrides report an available, loaded ad, so canShow depends only on the limits.
        AdSlot slot = new AdSlot(RuntimeEnvironment.getApplication(), "menu") {
            @Override public Activity getActivity() { return null; }
            @Override public boolean isAvailable() { return true; }
            @Override public boolean isLoaded() { return true; }
        };
        slot.setClickLimit(2);
        slot.onAdShown();
        // Two shows reach the click limit of 2 only if shows counted as clicks.
        slot.onAdShown();
        assertTrue("shows are not clicks", slot.canShow());
        slot.recordAdClick(null, 0, 0, 0, 0);
        slot.recordAdClick(null, 0, 0, 0, 0);
        // Two clicks reach the limit of 2.
        assertFalse(slot.canShow());
    }
}
