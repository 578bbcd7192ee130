/*
 * Holds an eagerly created singleton whose reset and configuration callbacks are empty, so calling
 * them changes nothing.
 */
package app.ads4;

import org.json.JSONArray;

import codec.StringDecoder;

public class RemoteConfig
{
    private static final RemoteConfig instance = new RemoteConfig();
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void reset() {
    }

    public void onConfigLoaded(JSONArray array) {
    }

    public void onConfigFailed(JSONArray array) {
    }
}
