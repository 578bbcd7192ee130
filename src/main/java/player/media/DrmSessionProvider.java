package player.media;

import com.google.android.exoplayer2.drm.j_2;
import com.google.android.exoplayer2.g1_2;

public interface DrmSessionProvider {
  j_2 acquireSession(g1_2 format);
}
