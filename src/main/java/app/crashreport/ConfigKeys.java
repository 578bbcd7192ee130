package app.crashreport;

import decoder.StringDecoder;

public class ConfigKeys {

	public static final String key = StringDecoder.create(new byte[] { }, "");
	
}
