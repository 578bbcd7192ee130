package media.chunk;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.g1_2;
import com.google.android.exoplayer2.source.chunk.e_2;
import com.google.android.exoplayer2.upstream.l_2;
import com.google.android.exoplayer2.upstream.o_2;
import com.google.android.exoplayer2.util.a_2;

public abstract class BaseMediaChunk extends e_2 {

  public final long chunkIndex;

  public BaseMediaChunk(
      l_2 dataSource,
      o_2 dataSpec,
      g1_2 trackFormat,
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

    a_2.g(trackFormat);

    this.chunkIndex = chunkIndex;
  }

  public long getNextChunkIndex() {
    return chunkIndex != -1 ? (chunkIndex + 1) : -1;
  }

  public abstract boolean isLastChunk();
}
