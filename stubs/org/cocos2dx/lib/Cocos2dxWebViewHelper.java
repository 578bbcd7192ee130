package org.cocos2dx.lib;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the Cocos2d-x engine's WebView helper: the engine creates a WebView for the game and
 * hands each one to the listener the app has set.
 */
public class Cocos2dxWebViewHelper {

    public interface WebCreateListener {
        void onWebCreate(WebView webView);
    }

    private static WebCreateListener webCreateListener;

    public static void setWebCreateListener(WebCreateListener listener) {
        webCreateListener = listener;
    }

    public static WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        if (webCreateListener != null) {
            webCreateListener.onWebCreate(webView);
        }
        return webView;
    }
}
