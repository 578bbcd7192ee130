/*
 * Drives interstitial ads end to end against a local HouseAdServer, whose URL becomes the
 * ApiClient base URL, so every ad request and tracker hit is recorded in server.received(). Ads
 * are either placed straight into AdCache by cacheAd or requested with load(). show() only fires
 * an intent, so each test builds ZenmevoInterstitialActivity from the captured intent and advances
 * the main looper to play the video. A shared AdListener logs shown, clicked and closed into heard
 * and load failures into failures. waitFor and cacheAd are public static because the video
 * controller tests reuse them.
 */
package com.zenmevo.adcolony.sdk.ads.interstitial;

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

import com.google.android.exoplayer2.Player;
import com.zenmevo.adcolony.sdk.AdSdk;
import com.zenmevo.adcolony.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.AdErrorInfo;
import ads.AdInfo;
import ads.AdListener;
import cache.AdCache;
import houseads.HouseAdServer;
import network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    private Application app;
    private HouseAdServer server;
    private final List<String> heard = new ArrayList<>();
    private final List<AdErrorInfo> failures = new ArrayList<>();

    private final AdListener listener = new AdListener() {
        @Override
        public void onAdLoadFailed(AdErrorInfo errorInfo) {
            failures.add(errorInfo);
        }

        @Override
        public void onAdShown(AdInfo adInfo) {
            heard.add("shown");
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {
            heard.add("clicked");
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
        // The "lobby" slot is the only one the server knows. Any other slot id is answered with
        // HouseAdServer.UNKNOWN_SLOT.
        server.addSlot("lobby", new byte[]{1, 2, 3});
        // Points all SDK traffic at the local server, so requests can be checked by their recorded
        // "METHOD path body" lines.
        ApiClient.setBaseUrl(server.url());
        AdSdk.initialize(app, "house", null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so that
     * results posted from background threads get delivered. It returns quietly on timeout, so
     * callers assert the condition again afterwards.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An ad as the SDK keeps it once loaded (see the load tests: the server's fields can't reach it). */
    public static model.AdInfo cacheAd(HouseAdServer server, String title) {
        model.AdInfo ad = new model.AdInfo();
        ad.id = "lobby-1";
        ad.title = title;
        ad.desc = "Play now";
        ad.clickUrl = server.url() + "landing/lobby";
        ad.icon = new model.AdInfo.Icon();
        ad.icon.url = server.url() + "image/lobby";
        ad.tracker = new model.AdInfo.Tracker();
        ad.tracker.url = server.url() + "track/lobby-1/click";
        ad.video = new model.AdInfo.VideoInfo();
        ad.video.url = server.url() + "creative/lobby";
        // Robolectric's media player needs this entry to play the URL: 3000 ms of video after a
        // 100 ms preparation delay. That makes the ad end once more than 3 s of looper time has
        // passed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.video.url), new ShadowMediaPlayer.MediaInfo(3000, 100));
        // Putting the ad in the cache makes isReady() true without any network load.
        AdCache.getInstance().cachedAd.setValue(ad);
        return ad;
    }

    @Test
    public void loadedAdShowsItsTitleReportsAClickAndClosesAtTheEnd() throws Exception {
        model.AdInfo ad = cacheAd(server, "Spring Sale");
        InterstitialAd interstitial = new InterstitialAd.Builder().setAdId("lobby").setListener(listener).build();
        assertTrue(interstitial.isReady());

        interstitial.show();
        // Robolectric records the started activity but does not create it, so the test builds the
        // activity from this intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ZenmevoInterstitialActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ZenmevoInterstitialActivity> controller =
                Robolectric.buildActivity(ZenmevoInterstitialActivity.class, started).setup();
        ZenmevoInterstitialActivity activity = controller.get();
        // 200 ms covers the 100 ms preparation delay, so playback has begun and onAdShown has
        // fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Spring Sale", ((TextView) activity.findViewById(R.id.tv_title_ing)).getText().toString());
        assertEquals(List.of("shown"), heard);

        activity.onBackPressed();
        assertFalse("Back is blocked while the video plays", activity.isFinishing());

        // The audio button toggles mute: the first click sets the volume to 0 and the second
        // restores it to 1.
        activity.findViewById(R.id.iv_audio).performClick();
        assertEquals(0f, ZenmevoInterstitialActivity.getPlayer(activity).getVolume(), 0f);
        activity.findViewById(R.id.iv_audio).performClick();
        assertEquals(1f, ZenmevoInterstitialActivity.getPlayer(activity).getVolume(), 0f);

        // A click opens the ad's clickUrl in a new activity. The tracker GET is sent off the main
        // thread, which is why the test polls for it.
        activity.findViewById(R.id.tv_click_ing).performClick();
        assertEquals(ad.clickUrl, shadowOf(app).getNextStartedActivity().getDataString());
        waitFor(() -> server.received().contains("GET track/lobby-1/click "));
        assertTrue(server.received().contains("GET track/lobby-1/click "));

        // Four seconds runs past the 3000 ms video, so the end state appears with the close button
        // and the played container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_played_container).getVisibility());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        // Once the activity is torn down the listener has heard "closed" after "clicked", and the
        // shown ad has been removed from the cache.
        controller.pause().stop().destroy();
        assertEquals(List.of("shown", "clicked", "closed"), heard);
        assertNull("the shown ad is gone", AdCache.getInstance().cachedAd.getValue());
    }

    /** Shows the cached ad and returns its screen, playing. */
    private ActivityController<ZenmevoInterstitialActivity> showAd(InterstitialAd interstitial) {
        interstitial.show();
        ActivityController<ZenmevoInterstitialActivity> controller = Robolectric.buildActivity(
                ZenmevoInterstitialActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller;
    }

    @Test
    public void loadAskedWhileAnAdWaitsLoadsAgainOnceItIsClosed() throws Exception {
        cacheAd(server, "Spring Sale");
        InterstitialAd interstitial = new InterstitialAd.Builder().setAdId("lobby").setListener(listener).build();
        // This load happens while an ad is already cached. After that ad is shown and closed, a
        // second load must reach the server with a "POST ad" request.
        interstitial.load();
        showAd(interstitial).pause().stop().destroy();
        assertEquals(List.of("shown", "closed"), heard);

        interstitial.load();
        waitFor(() -> server.received().stream().anyMatch(r -> r.startsWith("POST ad ")));
        assertTrue(server.received().stream().anyMatch(r -> r.startsWith("POST ad ")));
    }

    @Test
    public void rebufferingKeepsOneCountdownLoop() throws Exception {
        cacheAd(server, "Spring Sale");
        ActivityController<ZenmevoInterstitialActivity> controller =
                showAd(new InterstitialAd.Builder().setAdId("lobby").setListener(listener).build());
        ZenmevoInterstitialActivity activity = controller.get();
        List<Integer> ticks = new ArrayList<>();
        // observeForever hands over the current value immediately, so the list is cleared to count
        // only ticks that follow.
        activity.viewModel.countDown.observeForever(ticks::add);
        ticks.clear();

        // Going from buffering back to ready must not start a second countdown. Over 2000 ms at
        // one tick per 500 ms that gives about 4 ticks, where a doubled loop would give about 8.
        activity.handlePlaybackState(Player.STATE_BUFFERING);
        activity.handlePlaybackState(Player.STATE_READY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        controller.pause().stop().destroy();
        assertTrue("a tick each 500 ms: " + ticks, ticks.size() <= 5);
    }

    @Test
    public void unknownSlotFailsToLoadWithTheServersErrorCode() throws Exception {
        InterstitialAd interstitial = new InterstitialAd.Builder().setAdId("nowhere").setListener(listener).build();
        interstitial.load();
        waitFor(() -> !failures.isEmpty());

        assertEquals(HouseAdServer.UNKNOWN_SLOT, failures.get(0).getCode());
        // The server's first recorded request is the ad POST, whose JSON body carries the slot id
        // under an empty key.
        assertTrue(server.received().get(0).startsWith("POST ad {\"\":\"nowhere\"}"));
        assertFalse(interstitial.isReady());
    }

    @Test
    public void servedAdThatCannotBeParsedEndsInAFailureNotSilence() throws Exception {
        // The ad's JSON field names are hidden in the app (all read ""), so the served fields collapse.
        InterstitialAd interstitial = new InterstitialAd.Builder().setAdId("lobby").setListener(listener).build();
        interstitial.load();
        waitFor(() -> !failures.isEmpty());

        // A served ad that does not parse surfaces as code -2 rather than leaving the listener
        // without a callback.
        assertEquals(-2, failures.get(0).getCode());
        assertFalse(interstitial.isReady());
        interstitial.load();
        waitFor(() -> failures.size() == 2);
        // Both loads reach the server, so a failed load leaves the ad free to be requested again.
        assertEquals("a failed load can be tried again", 2, server.received().size());
    }

    @Test
    public void unreachableServerFailsTheLoad() throws Exception {
        // With the server stopped, the connection failure is reported through the same -2 code as
        // a parse failure.
        server.stop();
        InterstitialAd interstitial = new InterstitialAd.Builder().setAdId("lobby").setListener(listener).build();
        interstitial.load();
        waitFor(() -> !failures.isEmpty());
        assertEquals(-2, failures.get(0).getCode());
    }
}
