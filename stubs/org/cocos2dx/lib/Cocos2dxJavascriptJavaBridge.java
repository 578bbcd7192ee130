package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cocos2d-x engine's Java-to-script bridge: the engine would run each script in the
 * game; here it records what the game received.
 */
public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> received = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        received.add(script);
        return 1;
    }

    public static List<String> getReceived() {
        return received;
    }
}
