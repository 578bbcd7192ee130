package analytics;

public class LaunchEventNames {

    public static final String appLaunchEvent = text.StringDecoder.decode(new byte[] {}, "");
}
