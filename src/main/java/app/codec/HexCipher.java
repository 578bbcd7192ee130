/*
 * HexCipher encrypts and decrypts with one symmetric key and converts between bytes and lowercase
 * hex text. A constructor derives the key from a string, trimmed or zero-padded to eight bytes,
 * and initialises one encrypting and one decrypting Cipher that the instance keeps and reuses.
 * encryptToHex encrypts the string's bytes and then hex-encodes them, and decryptFromHex reverses
 * those steps.
 */
package app.codec;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import codec.StringDecoder;

public class HexCipher {
    /**
     * Key text used by the no-argument constructor.
     */
    private static String defaultKey = StringDecoder.decode(new byte[]{}, "");

    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public HexCipher() throws Exception {
        this(defaultKey);
    }

    /**
     * The key string becomes bytes in the platform default charset, so the same text can yield
     * different keys on differently configured machines.
     */
    public HexCipher(String key) throws Exception {
        Key sKey = toKey(key.getBytes());

        encryptCipher = Cipher
                .getInstance(StringDecoder.decode(new byte[]{}, ""));
        encryptCipher.init(Cipher.ENCRYPT_MODE, sKey);

        decryptCipher = Cipher
                .getInstance(StringDecoder.decode(new byte[]{}, ""));
        decryptCipher.init(Cipher.DECRYPT_MODE, sKey);
    }

    private Key toKey(byte[] key) throws Exception {
        // use at most the first 8 bytes, zero-filled
        byte[] k0 = new byte[8];
        // For example, key "abc" gives bytes 61 62 63 followed by five zero bytes.
        for (int i = 0; i < key.length && i < 8; i++) {
            k0[i] = key[i];
        }

        SecretKey secretKey = new SecretKeySpec(k0,
                StringDecoder.decode(new byte[]{}, ""));

        return secretKey;
    }

    /**
     * Each two characters become one byte in base 16, e.g. "0aff" gives {10, -1}, so the input
     * length must be even.
     */
    public static byte[] hexToBytes(String hex) throws Exception {
        byte[] bts = hex.getBytes();
        int len = bts.length;
        byte[] dest = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String hexStr = new String(bts, i, 2);
            dest[i / 2] = (byte) Integer.parseInt(hexStr, 16);
        }
        return dest;
    }

    public static String bytesToHex(byte[] bts) throws Exception {
        int len = bts.length;
        StringBuffer sb = new StringBuffer(len * 2);
        for (int i = 0; i < len; i++) {
            int intValue = 0;
            intValue = bts[i];
            // A signed byte such as -1 becomes 255 and is written as "ff".
            while (intValue < 0) {// 负数转换为正数
                intValue += 256;
            }
            // Values below 16 have one hex digit, so the decoded prefix goes in front of it.
            if (intValue < 16) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));

            }
            sb.append(Integer.toString(intValue, 16));
        }
        return sb.toString();
    }

    public String encryptToHex(String s) throws Exception {
        byte[] bts = encrypt(s.getBytes());
        return bytesToHex(bts);
    }

    public byte[] decrypt(byte[] encryptBytes) throws Exception {
        // Callers share one Cipher, and doFinal resets it for the next message.
        synchronized (decryptCipher) {
            return decryptCipher.doFinal(encryptBytes);
        }
    }

    public byte[] encrypt(byte[] bytes) throws Exception {
        return encryptCipher.doFinal(bytes);
    }

    /**
     * Any failure prints the stack trace and returns an empty string instead of throwing.
     */
    public String decryptFromHex(String hexStr) throws Exception {
        try {
            byte[] bts = hexToBytes(hexStr);
            String s = new String(decrypt(bts));
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            StringDecoder.decode(new byte[]{}, "");
            e.getMessage();
        }
        return "";
    }
}
