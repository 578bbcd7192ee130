/*
 * Holds one static text constant, decoded once when the class loads.
 */
package analytics2;

import codec.StringDecoder;

public class Constants {

public static final String defaultText;


    static {
    	defaultText= StringDecoder.decode(new byte[]{},"");
    }


}
