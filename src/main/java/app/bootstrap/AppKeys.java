/*
 * Holds string constants that other code can share by name. Each one is computed once, when the
 * class is first initialized, by passing a byte array and a key string to StringDecoder.decode,
 * and stays fixed for the life of the process.
 */
package app.bootstrap;

import codec.StringDecoder;

public class AppKeys {
	
	
	// ================== Setting keys =======================
	public static final String inviteCodeKey = StringDecoder.decode(new byte[]{},"");
	public static final String urlsWeightKey = StringDecoder.decode(new byte[]{},"");
	public static final String idfaKey = StringDecoder.decode(new byte[]{},"");
	public static final String fileConfKey = StringDecoder.decode(new byte[]{},"");

	public static final String iapVerifyTokenKey = StringDecoder.decode(new byte[]{},"");
	public static final String iapVerifyTokenMm2Key = StringDecoder.decode(new byte[]{},"");

	public static final String userStuffTurnKey = StringDecoder.decode(new byte[]{},"");
	public static final String emptyKey  = StringDecoder.decode(new byte[]{},"");
	public static final String ipCountryKey = StringDecoder.decode(new byte[]{},"");

	public static final String mm2FileConfKey  = StringDecoder.decode(new byte[]{},"");

	public static final String firstLauncherKey = StringDecoder.decode(new byte[]{},"");
	public static final String appLaunchTimeKey = StringDecoder.decode(new byte[]{},"");

	public static final String iapConsumedOrderSetKey = StringDecoder.decode(new byte[]{},"");

	public static final String gameSettingsKey = StringDecoder.decode(new byte[]{},"");

	public static final String installReferrerKey = StringDecoder.decode(new byte[]{},"");

	public static final String appSdkConfigKey = StringDecoder.decode(new byte[]{},"");


	public static final String splashAdToggleKey = StringDecoder.decode(new byte[]{},"");
	public static final String splashAdCustomToggleKey = StringDecoder.decode(new byte[]{},"");


	public static final String lifecycleGoogleplayKey = StringDecoder.decode(new byte[]{},"");
	public static final String appSessionTimesKey  = StringDecoder.decode(new byte[]{},"");
	

}
