package com.galsalin.live.league;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The host's start (not a test): the app from the manifest, the launcher activity, a few seconds of the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveBApp.class)
public class StartApp {

    @Before
    public void logToStdout() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // the application's start, logged before this test began
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() {
        System.out.println("started " + LiveBApp.getAppContext().getClass().getName());
        LiveBActivity activity = Robolectric.buildActivity(LiveBActivity.class).setup().get();
        System.out.println("started " + activity.getClass().getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
