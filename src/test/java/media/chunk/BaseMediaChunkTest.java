/*
 * Checks BaseMediaChunk through an anonymous subclass. The next chunk index is the given index
 * plus one, except that -1 stays -1, and a null track format is rejected at construction.
 */
package media.chunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.exoplayer2.Format;

import org.junit.Test;

public class BaseMediaChunkTest {

    private static BaseMediaChunk chunk(Format format, long index) {
        // The subclass only supplies isLastChunk. The other arguments are nulls and zeros, apart
        // from the 1_000_000 end time.
        return new BaseMediaChunk(null, null, format, 0, null, 0, 1_000_000, index) {
            @Override
            public boolean isLastChunk() {
                return false;
            }
        };
    }

    @Test
    public void nextChunkFollowsTheIndexAndAnUnsetIndexStaysUnset() {
        assertEquals(6, chunk(new Format(), 5).getNextChunkIndex());
        assertEquals(-1, chunk(new Format(), -1).getNextChunkIndex());
    }

    @Test
    public void chunkNeedsATrackFormat() {
        assertThrows(NullPointerException.class, () -> chunk(null, 0));
    }
}
