/*
 * Checks that DurationRemainingUtil reads the license and playback durations from a key-status
 * map, returned as a pair in that order. A value that is missing or not a number becomes the unset
 * time, and a null map gives a null pair.
 */
package player.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DurationRemainingUtilTest {

    /**
     * This is Long.MIN_VALUE + 1, the value ExoPlayer uses for an unset time.
     */
    private static final long UNSET = -9223372036854775807L;

    @Test
    public void readsLicenseAndPlaybackDurationsFromTheKeyStatus() {
        Pair<Long, Long> durations = DurationRemainingUtil.getDurationRemaining(
                () -> Map.of("LicenseDurationRemaining", "3600", "PlaybackDurationRemaining", "120"));
        assertEquals(3600L, (long) durations.first);
        assertEquals(120L, (long) durations.second);
    }

    @Test
    public void missingOrUnreadableDurationIsUnsetAndNoStatusIsNull() {
        Pair<Long, Long> durations = DurationRemainingUtil.getDurationRemaining(
                () -> Map.of("LicenseDurationRemaining", "soon"));
        assertEquals(UNSET, (long) durations.first);
        assertEquals(UNSET, (long) durations.second);
        assertNull(DurationRemainingUtil.getDurationRemaining(() -> null));
    }
}
