/*
 * Starts the app with PushClient reporting the game server as down. It checks that the session
 * stops, then reaches the ready state once the server is back.
 */
package com.galsalin.live.league;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import push.client.PushClient;
import session.SessionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The game server is down when the app starts: the session stops, connects again 5 s later and logs in once it is up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReconnectTest.ServerDownAtStart.class)
public class ReconnectTest {

    /**
     * setDown runs before super.onCreate, so the server is already down when LiveBApp's start
     * first tries to connect.
     */
    public static class ServerDownAtStart extends LiveBApp {
        @Override
        public void onCreate() {
            PushClient.setDown(true);
            super.onCreate();
        }
    }

    @Test
    public void aFailedConnectionIsRetriedUntilTheLoginIsReady() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SessionController.State.STATE_STOPPED, SessionController.getInstance().getState());

        PushClient.setDown(false);
        // Twelve seconds leaves room for the retry 5 s after the stop and for the login that
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(SessionController.State.STATE_READY, SessionController.getInstance().getState());
    }
}
