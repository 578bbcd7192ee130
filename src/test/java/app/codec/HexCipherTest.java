package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.security.NoSuchAlgorithmException;

public class HexCipherTest {

    @Test
    public void hexRoundTrip() throws Exception {
        byte[] bytes = {(byte) 0xa0, (byte) 0xff, 0x10, 0x7f};
        assertEquals("a0ff107f", HexCipher.bytesToHex(bytes));
        assertArrayEquals(bytes, HexCipher.hexToBytes("a0ff107f"));
    }

    /** The cipher's algorithm and transformation are hidden strings that read as "": no cipher can be made. */
    @Test
    public void cipherStopsAtTheHiddenAlgorithm() {
        assertThrows(NoSuchAlgorithmException.class, () -> new HexCipher("own key"));
    }
}
