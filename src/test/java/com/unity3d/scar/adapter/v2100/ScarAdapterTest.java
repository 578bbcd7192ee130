/*
 * Checks that the adapter loads rewarded, interstitial and banner ads under Robolectric and keeps
 * the full-screen ones keyed by placement. Each load gets a Recorder that appends "name loaded" or
 * "name failed code" to the shared events list. The adapter's error callback appends to errors.
 * Every test idles the main looper after its load calls so that posted callbacks have run before
 * anything is asserted, then reads the adapter's _loadedAds map directly.
 */
package com.unity3d.scar.adapter.v2100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.WebViewAdsError;
import com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAd;
import com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adapter.BannerAdListener;
import adapter.InterstitialAdListener;
import adapter.RewardedAdListener;
import adinfo.AdMetadata;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<WebViewAdsError> errors = new ArrayList<>();
    /**
     * Passing errors::add routes every error the adapter reports into the errors list, so a test
     * can count them alongside the listener events.
     */
    private final ScarAdapter adapter = new ScarAdapter(errors::add, "query-info");

    /**
     * One recorder serves all three listener interfaces. Its name prefixes each event, so the
     * single events list keeps the order across ad types.
     */
    private class Recorder implements RewardedAdListener, InterstitialAdListener, BannerAdListener {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onAdLoaded() {
            events.add(name + " loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            events.add(name + " failed " + code);
        }
    }

    @Test
    public void loadsRewardedInterstitialAndBannerKeepingAdsByPlacement() {
        adapter.loadRewardedAd(context, new AdMetadata("rewardedVideo", "unit-r"), new Recorder("rewarded"));
        adapter.loadInterstitialAd(context, new AdMetadata("video", "unit-i"), new Recorder("interstitial"));
        RelativeLayout layout = new RelativeLayout(context);
        adapter.loadBannerAd(context, layout, new AdMetadata("banner", "unit-b"), 320, 50, new Recorder("banner"));
        // Load results are posted to the main looper; without idling it, events would still be
        // empty when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected order is the order of the three load calls.
        assertEquals(List.of("rewarded loaded", "interstitial loaded", "banner loaded"), events);
        assertTrue(adapter._loadedAds.get("rewardedVideo") instanceof ScarRewardedAd);
        assertTrue(adapter._loadedAds.get("video") instanceof ScarInterstitialAd);
        // The banner is not kept in _loadedAds; it shows up instead as an AdView added as the
        // first child of the layout it was given.
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void loadWithoutUnitIdFailsAndKeepsNothing() {
        // An empty unit id must fail with code 1, report exactly one error and store nothing under
        // the placement.
        adapter.loadRewardedAd(context, new AdMetadata("rewardedVideo", ""), new Recorder("rewarded"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("rewarded failed 1"), events);
        assertEquals(1, errors.size());
        assertFalse(adapter._loadedAds.containsKey("rewardedVideo"));
    }
}
