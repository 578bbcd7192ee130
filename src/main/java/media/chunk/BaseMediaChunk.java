/*
 * Adds a chunk index to an ExoPlayer Chunk and derives the index of the following chunk, leaving
 * subclasses to say whether they are the last chunk.
 */
package media.chunk;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;

public abstract class BaseMediaChunk extends Chunk {

  public final long chunkIndex;

  public BaseMediaChunk(
      DataSource dataSource,
      DataSpec dataSpec,
      Format trackFormat,
      int trackSelectionReason,
      @Nullable Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long chunkIndex) {
    super(
        dataSource,
        dataSpec,
        1,
        trackFormat,
        trackSelectionReason,
        trackSelectionData,
       startTimeUs,
       endTimeUs);

    // The format is checked only after super has received it; a null format throws here.
    Assertions.checkNotNull(trackFormat);

    this.chunkIndex = chunkIndex;
  }

  public long getNextChunkIndex() {
    // -1 marks an unknown index and is passed on unchanged; otherwise index 5 gives 6.
    return chunkIndex != -1 ? (chunkIndex + 1) : -1;
  }

  public abstract boolean isLastChunk();
}
