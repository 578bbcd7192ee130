package analytics;

public class AdjustKeys {

    public static final String adjustNetworkKey = text.StringDecoder.decode(new byte[] {}, "");

    public static final String adjustRdTypeKey = text.StringDecoder.decode(new byte[] {}, "");

    public static final String adjustNoOrganicNetworkKey = text.StringDecoder.decode(new byte[] {}, "");

    public static final String adjustOaidKey = text.StringDecoder.decode(new byte[] {}, "");

    public static final String adjustAttributionTimeKey = text.StringDecoder.decode(new byte[] {}, "");

    public static final String fileAdjustEventTokenKey = text.StringDecoder.decode(new byte[] {}, "");
}
