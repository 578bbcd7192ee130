/*
 * Groups string keys for ad formats, such as banner, interstitial, native, video and app open,
 * together with keys for ad events. Each value comes from StringDecoder.decode when the class
 * loads.
 */
package app.ads;

import codec.StringDecoder;

/**
 * @Description Ad type and ad event keys.
 */

public class AdType {
    public static final String BANNER = StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL = StringDecoder.decode(new byte[]{}, "");
    public static final String NATIVE = StringDecoder.decode(new byte[]{}, "");
    public static final String ICON = StringDecoder.decode(new byte[]{}, "");
    public static final String VIDEO = StringDecoder.decode(new byte[]{}, "");
    public static final String INTERACTIVE_VIDEO = StringDecoder.decode(new byte[]{}, "");
    public static final String APP_OPEN = StringDecoder.decode(new byte[]{}, "");
    /**
     * REQUEST through IMPRESSION name ad events rather than ad formats.
     */
    public static final String REQUEST = StringDecoder.decode(new byte[]{}, "");
    public static final String CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String REVENUE = StringDecoder.decode(new byte[]{}, "");
    public static final String CLOSE = StringDecoder.decode(new byte[]{}, "");
    public static final String IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED = StringDecoder.decode(new byte[]{}, "");
}
