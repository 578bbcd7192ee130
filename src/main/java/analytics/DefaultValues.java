package analytics;

public class DefaultValues {

    public static final String defaultValue = text.StringDecoder.decode(new byte[] {}, "");
}
