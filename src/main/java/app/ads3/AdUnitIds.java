/*
 * Holds twelve ad unit identifiers as public constants: four ad formats (banner, interstitial, app
 * open, reward), each in a plain set, a mediation set and a netOpt set. Each value is computed
 * once by StringDecoder.decode when the class is first initialized. The class has no methods, so
 * callers read the fields directly.
 */
package app.ads3;

import codec.StringDecoder;

public class AdUnitIds {
    public static final String bannerUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String interstitialUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String appOpenUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String rewardUnitId = StringDecoder.decode(new byte[]{}, "");

    /**
     * The mediation set repeats the same four formats as the plain set above, with separate
     * values.
     */
    public static final String mediationInterstitialUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String mediationBannerUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String mediationRewardUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String mediationAppOpenUnitId = StringDecoder.decode(new byte[]{}, "");

    /**
     * The netOpt set covers the same four formats again, listed in a different order.
     */
    public static final String netOptBannerUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String netOptRewardUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String netOptAppOpenUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String netOptInterstitialUnitId = StringDecoder.decode(new byte[]{}, "");
}
