package com.galsalin.live.league;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import ads.loader.AdSdkManager;
import app.ads4.TaskManager;
import app.bootstrap.AppKeys;

import com.anythink.core.api.ATSDK;
import com.applovin.sdk.AppLovinSdk;

import sg.bigo.ads.BigoAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A later start: the server's SDK config, kept by an earlier run's login, is there when the ads start runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SecondStartTest.LaterLaunch.class)
public class SecondStartTest {

    /** LiveBApp on a device where an earlier run kept the server's SDK config. */
    public static class LaterLaunch extends LiveBApp {
        @Override
        public void onCreate() {
            getSharedPreferences("app.config", Context.MODE_PRIVATE).edit()
                    .putString(AppKeys.appSdkConfigKey, "{\"max_banner\":\"banner-1\",\"\":\"unit-1\"}").commit();
            super.onCreate();
        }
    }

    // the kept config's ids are under the hidden keys (read as ""): each network's id is "unit-1"
    @Test
    public void theAdsStartBringsUpMaxTheOtherNetworksAndTheQueuesWithTheKeptConfig() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).isInitialized());
        assertTrue("Bigo", BigoAdSdk.isInitialized());
        assertTrue("TopOn", ATSDK.isInitialized());
        assertTrue("the house ads", AdSdkManager.getInstance().isInitialized());
        assertTrue("the queues", TaskManager.getInstance().hasTasks());
    }
}
