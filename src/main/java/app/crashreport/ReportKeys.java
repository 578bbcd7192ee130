/*
 * Holds one public string constant that StringDecoder builds when the class loads.
 */
package app.crashreport;

import codec.StringDecoder;

public class ReportKeys {

	public static final String reportErrorKey = StringDecoder.create(new byte[] { }, "");
}
