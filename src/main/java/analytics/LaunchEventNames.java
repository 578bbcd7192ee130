/*
 * Exposes one decoded string constant, computed once when the class loads.
 */
package analytics;

public class LaunchEventNames {

    public static final String appLaunchEvent = codec.StringDecoder.decode(new byte[] {}, "");
}
