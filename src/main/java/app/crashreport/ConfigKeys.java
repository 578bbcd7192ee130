/*
 * Holds one public string constant that StringDecoder builds once, when the class loads.
 */
package app.crashreport;

import codec.StringDecoder;

public class ConfigKeys {

	public static final String key = StringDecoder.create(new byte[] { }, "");
	
}
