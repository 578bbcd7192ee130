/*
 * Yields the DRM session to use for a given media format.
 */
package player.media;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;

public interface DrmSessionProvider {
  DrmSession acquireSession(Format format);
}
