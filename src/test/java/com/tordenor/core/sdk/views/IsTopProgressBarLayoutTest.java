/*
 * Drives IsTopProgressBarLayout's check timer on the main looper's clock and counts rewards
 * through an InteractVideoListener. start counts down the check time. When it runs out, the bar
 * reports finished, calls onAdRewarded once and swaps the visibility of its first two children;
 * reset swaps them back, and cancelTimer stops the count.
 */
package com.tordenor.core.sdk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import callbacks.InteractVideoListener;

/** The interactive video's check timer (its top bar; the count-down and bottom bars are the same view). */
@RunWith(RobolectricTestRunner.class)
public class IsTopProgressBarLayoutTest {

    /**
     * Number of onAdRewarded calls; JUnit makes a new instance per test, so it starts at 0 each
     * time.
     */
    private int rewards;

    private final InteractVideoListener listener = new InteractVideoListener() {
        @Override
        public void onClose() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onAdRewarded() {
            rewards++;
        }
    };

    /**
     * The listener and the check time are set before start, so the run uses them.
     */
    private IsTopProgressBarLayout startBar(int seconds) {
        IsTopProgressBarLayout bar = new IsTopProgressBarLayout(RuntimeEnvironment.getApplication());
        bar.setInteractVideoListener(listener);
        bar.setCheckTime(seconds);
        bar.start();
        return bar;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rewardsOnceWhenTheCheckTimeRunsOutThenResets() {
        IsTopProgressBarLayout bar = startBar(3);
        // At 2.8 s of a 3 s check the bar is not finished and has paid nothing; another 0.4 s
        // reaches 3.2 s, past the check time.
        idle(2800);
        assertFalse(bar.getFinishState());
        assertEquals(0, rewards);

        idle(400);
        assertTrue(bar.getFinishState());
        assertEquals(1, rewards);
        assertEquals(View.INVISIBLE, bar.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, bar.getChildAt(1).getVisibility());

        // Five more seconds add no reward, so one run pays once.
        idle(5000);
        assertEquals(1, rewards);
        bar.reset();
        assertFalse(bar.getFinishState());
        assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, bar.getChildAt(1).getVisibility());
    }

    @Test
    public void cancelledTimerPaysNothing() {
        IsTopProgressBarLayout bar = startBar(2);
        idle(1000);
        bar.cancelTimer();
        // Cancelled at 1 s of 2, five more seconds pass with no finish and no reward.
        idle(5000);
        assertFalse(bar.getFinishState());
        assertEquals(0, rewards);
    }
}
