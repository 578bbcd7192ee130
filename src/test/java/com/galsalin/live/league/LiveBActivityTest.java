/*
 * Runs under LiveBApp and checks the app's static context and its preferences. It also checks that
 * WebViews created by the Cocos2d-x helper for LiveBActivity have JavaScript enabled, and that the
 * splash view leaves the content frame once hideSplashView is called.
 */
package com.galsalin.live.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;


import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = LiveBApp.class)
public class LiveBActivityTest {

    @Test
    public void applicationComesUpFromTheManifestWithItsPreferences() {
        LiveBApp app = (LiveBApp) RuntimeEnvironment.getApplication();
        assertSame(app, LiveBApp.getAppContext());
        // commit writes synchronously, so the read through getSharedPreferences right after sees
        // the value; the field and the getter must reach the same preferences.
        app.sharedPreferences.edit().putString("level", "3").commit();
        assertEquals("3", app.getSharedPreferences().getString("level", null));
    }

    @Test
    public void webViewTheEngineCreatesGetsJavaScript() {
        LiveBActivity activity = Robolectric.buildActivity(LiveBActivity.class).setup().get();
        WebView webView = Cocos2dxWebViewHelper.createWebView(activity);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void hideSplashViewRemovesTheSplashOnceTheGameCallsIt() {
        LiveBActivity activity = Robolectric.buildActivity(LiveBActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is one of the two children of the content frame until it is hidden.
        assertEquals(2, content.getChildCount());
        LiveBActivity.hideSplashView();
        // hideSplashView is static and is given no activity, so the main looper is advanced by a
        // second to let any posted or delayed removal run before counting again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, content.getChildCount());
    }
}
