/*
 * Exposes one string constant, computed once by StringDecoder when the class loads.
 */
package app.applovin;

import codec.StringDecoder;

public class DecodedConstants {

    public static final String DECODED_VALUE;

    static {
        DECODED_VALUE = StringDecoder.decode(new byte[]{}, "");
    }
}
