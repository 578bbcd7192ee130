/*
 * Reads the license and playback time remaining from a DRM session's key status map and returns
 * both as a pair of seconds. A null map gives null. A missing or non-numeric entry gives a
 * sentinel for that field only, so one bad value does not hide the other.
 */
package player.media;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;

import java.util.Map;

/** A utility for reading license and playback duration remaining. */
public final class DurationRemainingUtil {

  public static final String LICENSE_DURATION_REMAINING = "LicenseDurationRemaining";
  public static final String PLAYBACK_DURATION_REMAINING = "PlaybackDurationRemaining";

  private DurationRemainingUtil() {}

  private static long parseDuration(@Nullable Map<String, String> queryKeyStatus, String key) {
    // Sentinel equal to Long.MIN_VALUE + 1, returned when the map is null, the key is absent or
    // the text is not a whole number.
    long durationSec = -9223372036854775807L;
    if (queryKeyStatus != null) {
      try {
        String durationRemaining = queryKeyStatus.get(key);
        if (durationRemaining != null) {
          durationSec = Long.parseLong(durationRemaining);
        }
      } catch (NumberFormatException e) {
        // ignore
      }
    }
    return durationSec;
  }

  @Nullable
  public static Pair<Long, Long> getDurationRemaining(DrmSession session) {
    Map<String, String> queryKeyStatus = session.queryKeyStatus();
    if (queryKeyStatus == null) {
      return null;
    } else {
      long licenseDurationSec = parseDuration(queryKeyStatus, LICENSE_DURATION_REMAINING);
      long playbackDurationSec = parseDuration(queryKeyStatus, PLAYBACK_DURATION_REMAINING);
      // The pair holds the license time first and the playback time second.
      return new Pair<>(licenseDurationSec, playbackDurationSec);
    }
  }
}
