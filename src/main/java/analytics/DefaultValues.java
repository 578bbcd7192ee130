/*
 * Exposes one decoded string constant, computed once when the class loads.
 */
package analytics;

public class DefaultValues {

    public static final String defaultValue = codec.StringDecoder.decode(new byte[] {}, "");
}
