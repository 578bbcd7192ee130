/*
 * Checks that ItemQueueManager, configured with one key-value map, loads a splash ad through the
 * Bigo adapter. Its highest score is the bid price set on AdBid. The ad shows with an impression
 * and then a close, after which another ad loads. SdkInitCallbacksTest.online() runs before
 * configure, and each step completes when the main looper is idled.
 */
package app.ads4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ads.event.AdapterEventListener;
import base.AdAdapterBase;
import sdkinit.SdkInitCallbacksTest;
import sg.bigo.ads.api.AdBid;

@RunWith(RobolectricTestRunner.class)
public class ItemQueueManagerTest {

    @Test
    public void bigoSplashLoadsShowsClosesAndLoadsAgain() {
        SdkInitCallbacksTest.online();
        // The price is set for the slot before configure, so the loaded ad carries a score of 1.2.
        AdBid.setPrice("splash-1", 1.2);
        List<String> heard = new ArrayList<>();
        ItemQueueManager queue = ItemQueueManager.getInstance();
        queue.setListener(new AdapterEventListener() {
            @Override public void onAdImpression(AdAdapterBase ad) { heard.add("impression"); }
            @Override public void onAdClosed(AdAdapterBase ad) { heard.add("closed"); }
        });
        // hidden keys: the one value is both the Bigo app id and the splash slot
        queue.configure(Map.of("", "splash-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(queue.hasReadyItem());
        // The delta of 0 demands exactly the bid price.
        assertEquals(1.2, queue.getMaxScore(), 0);

        queue.showNext();
        shadowOf(Looper.getMainLooper()).idle();
        // The impression comes before the close, both from a single showNext.
        assertEquals(List.of("impression", "closed"), heard);
        assertTrue("the splash manager loads the next ad after a close", queue.hasReadyItem());
        assertTrue(queue.hasSortedItems());
    }
}
