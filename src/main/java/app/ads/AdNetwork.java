/*
 * Holds string keys that name ad networks as public constants; each value comes from
 * StringDecoder.decode when the class loads.
 */
package app.ads;

import codec.StringDecoder;

/**
 * @Description Ad network keys.
 */

public class AdNetwork {
    public static final String BIGO = StringDecoder.decode(new byte[]{}, "");
    public static final String BIGO_ADS = StringDecoder.decode(new byte[]{}, "");
    public static final String PARTNER = StringDecoder.decode(new byte[]{}, "");
    public static final String TOPON = StringDecoder.decode(new byte[]{}, "");
    public static final String NONE = StringDecoder.decode(new byte[]{}, "");
}
