package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrequencyCapTest {

    @Test
    public void countIsCappedAndKeptAcrossInstancesUntilReset() {
        Context context = RuntimeEnvironment.getApplication();
        FrequencyCap cap = new FrequencyCap(context, "lobby");
        cap.setMaxCount(2);
        cap.recordShow();
        assertTrue(cap.canShow());
        cap.recordShow();
        assertFalse(cap.canShow());

        FrequencyCap again = new FrequencyCap(context, "lobby");
        again.setMaxCount(2);
        assertFalse("the count is stored", again.canShow());
        again.reset();
        assertTrue(again.canShow());
    }

    @Test
    public void windowBlocksAShowUntilItHasPassed() throws Exception {
        FrequencyCap cap = new FrequencyCap(RuntimeEnvironment.getApplication(), "shop");
        cap.setWindowSeconds(1);
        assertTrue(cap.canShow());
        cap.recordShow();
        assertFalse(cap.canShow());
        Thread.sleep(1100);
        assertTrue(cap.canShow());
    }
}
