package codec;

import java.nio.charset.StandardCharsets;

/**
 * The one class behind the code's hidden strings. It decodes nothing: it gives its data back
 * unchanged as text and never uses the key.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decode(String data, String key) {
        return data;
    }

    public static String create(byte[] data, String key) {
        return decode(data, key);
    }
}
