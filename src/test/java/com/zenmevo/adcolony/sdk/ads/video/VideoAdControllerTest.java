/*
 * Runs the rewarded video flow end to end against a local HouseAdServer, using
 * InterstitialAdTest.cacheAd to put a 3-second ad in AdCache and InterstitialAdTest.waitFor to
 * poll for background results. VideoAdController.show() fires an intent that the test turns into a
 * ZenmevoVideoActivity, then advances the main looper past the video's end. The AdStateListener
 * logs shown, completed, closed and "failed code" into heard in the order they arrive. Tests also
 * cover pausing mid-video, reloading after close and an unknown slot.
 */
package com.zenmevo.adcolony.sdk.ads.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenmevo.adcolony.sdk.AdSdk;
import com.zenmevo.adcolony.sdk.R;
import com.zenmevo.adcolony.sdk.ads.interstitial.InterstitialAdTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.AdErrorInfo;
import ads.AdInfo;
import app.events.AdStateListener;
import cache.AdCache;
import houseads.HouseAdServer;
import network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class VideoAdControllerTest {

    private Application app;
    private HouseAdServer server;
    private final List<String> heard = new ArrayList<>();

    private final AdStateListener listener = new AdStateListener() {
        @Override
        public void onAdLoadFailed(AdErrorInfo errorInfo) {
            heard.add("failed " + errorInfo.getCode());
        }

        @Override
        public void onAdShown(AdInfo adInfo) {
            heard.add("shown");
        }

        @Override
        public void onVideoCompleted(AdInfo adInfo) {
            heard.add("completed");
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            heard.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new HouseAdServer();
        server.addSlot("lobby", new byte[]{1, 2, 3});
        ApiClient.setBaseUrl(server.url());
        AdSdk.initialize(app, "house", null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rewardedVideoPlaysToItsEndRewardsAndShowsItsEndCards() throws Exception {
        InterstitialAdTest.cacheAd(server, "Gold Rush");
        VideoAdController video = new VideoAdController.VideoAdControllerBuilder()
                .placementId("lobby").listener(listener).build();
        assertTrue(video.isReady());

        video.show();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<ZenmevoVideoActivity> controller =
                Robolectric.buildActivity(ZenmevoVideoActivity.class, started).setup();
        ZenmevoVideoActivity activity = controller.get();
        // The title is already bound when the activity is set up, before any playback time has
        // passed.
        assertEquals("Gold Rush", ((TextView) activity.findViewById(R.id.tv_title_ing)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 200 ms the countdown shows the 3000 ms video length in whole seconds.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_count_down)).getText().toString());
        activity.onBackPressed();
        assertFalse("Back is blocked while the video plays", activity.isFinishing());

        // Four seconds runs past the end of the video, so completion is reported and the first end
        // card is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("shown", "completed"), heard);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_played_container_first).getVisibility());
        assertEquals("Gold Rush", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The activity picks an end-card variant. Variant 2 shows a second card after the first
        // close, so only that variant needs two close clicks to finish; any other variant finishes
        // on the first click.
        int variant = ZenmevoVideoActivity.getAdState(activity);
        activity.findViewById(R.id.iv_close).performClick();
        if (variant == 2) {
            assertFalse("variant 2 shows its second card first", activity.isFinishing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_played_container_second).getVisibility());
            assertEquals("Gold Rush", ((TextView) activity.findViewById(R.id.tv_click_second)).getText().toString());
            activity.findViewById(R.id.iv_close).performClick();
        }
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(List.of("shown", "completed", "closed"), heard);
        assertNull(AdCache.getInstance().cachedAd.getValue());
    }

    @Test
    public void videoPausedUnderAWindowPlaysOnWhenResumedAndLoadsAgainAfterClose() throws Exception {
        InterstitialAdTest.cacheAd(server, "Gold Rush");
        VideoAdController video = new VideoAdController.VideoAdControllerBuilder()
                .placementId("lobby").listener(listener).build();
        video.load();
        video.show();
        ActivityController<ZenmevoVideoActivity> controller = Robolectric.buildActivity(
                ZenmevoVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Pausing and resuming, as when another window briefly covers the screen, must let
        // playback carry on to completion within the same 4 seconds.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("shown", "completed"), heard);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.iv_close).getVisibility());

        controller.pause().stop().destroy();
        // After the shown ad is closed and the activity destroyed, a new load must send an ad
        // request to the server.
        video.load();
        InterstitialAdTest.waitFor(() -> server.received().stream().anyMatch(r -> r.startsWith("POST ad ")));
        assertTrue(server.received().stream().anyMatch(r -> r.startsWith("POST ad ")));
    }

    @Test
    public void unknownSlotFailsToLoad() throws Exception {
        VideoAdController video = new VideoAdController.VideoAdControllerBuilder()
                .placementId("nowhere").listener(listener).build();
        video.load();
        InterstitialAdTest.waitFor(() -> !heard.isEmpty());
        // The only event is the failure, carrying the server's unknown-slot code.
        assertEquals(List.of("failed " + HouseAdServer.UNKNOWN_SLOT), heard);
        assertFalse(video.isReady());
    }
}
