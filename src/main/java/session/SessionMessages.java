/*
 * Holds two message strings, each decoded once when the class first loads and then shared as
 * constants.
 */
package session;

import codec.StringDecoder;

public class SessionMessages {
    public static final String reloginDelayMessage;
    public static final String cfcMismatchMessage;
    static {
        String x = "";
        String y = StringDecoder.decode(new byte[]{}, x);
        reloginDelayMessage = y;


        String z = StringDecoder.decode(new byte[]{},
              "");
        cfcMismatchMessage = z;

    }
}
