/*
 * Cocos2d-x game activity that, when it is the task root, registers itself, shows a splash overlay
 * and configures each web view the engine creates. hideSplashView later hides the splash from any
 * thread by posting to the UI thread through the static activity reference. The GL surface uses an
 * 8-bit RGBA, 16-bit depth and 8-bit stencil config and is drawn as a media overlay.
 */
package com.galsalin.live.league;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;

import app.util.SplashOverlay;
import com.lorvolix.bruce.ActivityHolder;
import com.google.android.gms.ads.MobileAds;

import org.cocos.e.cf_2;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;

public class LiveBActivity extends cf_2 {

    private static Cocos2dxActivity cocosActivity;
    private static ImageView splashView;

    /**
     * Requires onCreate to have run as task root first; otherwise cocosActivity is null and this
     * throws NullPointerException.
     */
    public static void hideSplashView() {
        cocosActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashView != null) {
                    splashView.setVisibility(View.GONE);
                    splashView.setPadding(5000, 0, 10000, 0);
                }
                SplashOverlay.getInstance().fadeOutAndRemove();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the task root sets up the static state, so a second instance launched on top leaves
        // cocosActivity and the overlay untouched.
        if (isTaskRoot()) {
            ActivityHolder.attach(this);
            cocosActivity = this;
            SplashOverlay.getInstance().showOverlay(this, findViewById(android.R.id.content));
            getGLSurfaceView().setXid(false);
            // Each engine-created web view gets third-party cookies, JavaScript and registration
            // with the Mobile Ads SDK.
            Cocos2dxWebViewHelper.setWebCreateListener(
                webview -> {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptThirdPartyCookies(webview, true);
                    webview.getSettings().setJavaScriptEnabled(true);
                    MobileAds.registerWebView(webview);
                }
            );
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
        glSurfaceView.setEGLConfigChooser(8,8,8,8,16,8);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glSurfaceView.setZOrderMediaOverlay(true);
        return glSurfaceView;
    }

    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and super is not called; the stored time is refreshed at
        // most once per two seconds and is not read elsewhere in this class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
