package player.media;

import com.google.android.exoplayer2.drm.l_2;
import com.google.android.exoplayer2.l1;

public interface DrmSessionProvider {
  l_2 acquireSession(l1 format);
}
