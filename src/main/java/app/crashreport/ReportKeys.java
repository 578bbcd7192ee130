package app.crashreport;

import decoder.StringDecoder;

public class ReportKeys {

	public static final String reportErrorKey = StringDecoder.create(new byte[] { }, "");
}
