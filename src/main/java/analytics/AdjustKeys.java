/*
 * Holds string constants for other classes to use as keys. Each one is produced by
 * codec.StringDecoder.decode when the class loads and stays fixed after that, because every field
 * is static final.
 */
package analytics;

public class AdjustKeys {

    public static final String adjustNetworkKey = codec.StringDecoder.decode(new byte[] {}, "");

    public static final String adjustRdTypeKey = codec.StringDecoder.decode(new byte[] {}, "");

    public static final String adjustNoOrganicNetworkKey = codec.StringDecoder.decode(new byte[] {}, "");

    public static final String adjustOaidKey = codec.StringDecoder.decode(new byte[] {}, "");

    public static final String adjustAttributionTimeKey = codec.StringDecoder.decode(new byte[] {}, "");

    public static final String fileAdjustEventTokenKey = codec.StringDecoder.decode(new byte[] {}, "");
}
