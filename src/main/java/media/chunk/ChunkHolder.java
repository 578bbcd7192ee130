package media.chunk;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.chunk.e_2;

public final class ChunkHolder {

  @Nullable public e_2 chunk;

  public boolean loading;

  public void reset() {
    chunk = null;
    loading = false;
  }
}
