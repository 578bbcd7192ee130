/*
 * Mutable holder for the next chunk to load and its loading flag; reset clears both.
 */
package media.chunk;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.chunk.Chunk;

public final class ChunkHolder {

  @Nullable public Chunk chunk;

  public boolean loading;

  public void reset() {
    chunk = null;
    loading = false;
  }
}
