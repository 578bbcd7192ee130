/*
 * Checks ChannelCopier, which moves bytes between an okio Buffer and a FileChannel at given file
 * offsets. It also checks that FileCache.create throws IllegalArgumentException.
 */
package app.filecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import okio.Buffer;
import okio.ByteString;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;

public class ChannelCopierTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesBufferToFilePositionAndBack() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(tmp.newFile(), "rw")) {
            ChannelCopier copier = new ChannelCopier(file.getChannel());
            // The two writes are adjacent: 8 bytes at offset 0, then 13 at offset 8, which ends at
            // 21, the file length asserted below. Reading 5 bytes from offset 16 (8 plus the 8 of
            // "relayed ") lands on "bytes".
            copier.writeFromBuffer(0, new Buffer().writeUtf8("header: "), 8);
            copier.writeFromBuffer(8, new Buffer().writeUtf8("relayed bytes"), 13);

            Buffer back = new Buffer();
            copier.readToBuffer(16, back, 5);
            assertEquals("bytes", back.readUtf8());
            assertEquals(21, file.length());
        }
    }

    @Test
    public void refusesMoreBytesThanTheBufferHolds() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(tmp.newFile(), "rw")) {
            ChannelCopier copier = new ChannelCopier(file.getChannel());
            // Asking for 3 bytes from a buffer that holds 2 throws rather than writing a shorter
            // count.
            assertThrows(IndexOutOfBoundsException.class,
                    () -> copier.writeFromBuffer(0, new Buffer().writeUtf8("ab"), 3));
        }
    }

    /** The file's open mode is a hidden string that reads as "", which RandomAccessFile refuses. */
    @Test
    public void createStopsAtTheHiddenOpenMode() throws Exception {
        File file = tmp.newFile();
        assertThrows(IllegalArgumentException.class,
                () -> FileCache.create(file, new Buffer().writeUtf8("upstream"), ByteString.EMPTY, 1024));
    }
}
