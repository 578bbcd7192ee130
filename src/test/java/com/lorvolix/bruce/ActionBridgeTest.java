/*
 * Starts LiveBActivity under LiveBApp and sends each ActionBridge action through dispatch. Effects
 * are read back from Robolectric: toasts, the activities the activity under test starts, and the
 * package manager. A missing or empty argument must start nothing. The last test decrypts the
 * device parameters with 3DES and checks the JSON inside for its keys.
 */
package com.lorvolix.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import analytics2.AnalyticsManager;

import com.galsalin.live.league.LiveBActivity;
import com.galsalin.live.league.LiveBApp;
import com.lorvolix.bruce.ActionBridge.Action;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = LiveBApp.class) // the app's Toaster starts in LiveBApp
public class ActionBridgeTest {

    /**
     * Rebuilt before each test, so started-activity records from one test do not carry into the
     * next.
     */
    private LiveBActivity activity;
    /**
     * Records every intent the activity starts; getNextStartedActivity takes them off in order and
     * returns null when none is left.
     */
    private ShadowActivity shadow;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(LiveBActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Runs everything already queued on the main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyThenPasteShowsTheCopiedTextAsAToast() {
        ActionBridge.dispatch(Action.COPY, "room code 4471");
        // Idling after each dispatch lets work posted to the main looper finish, so PASTE sees the
        // copied text and its toast is shown.
        idle();
        ActionBridge.dispatch(Action.PASTE);
        idle();
        assertEquals("room code 4471", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndSendEmailStartTheirIntentsWithTheGivenTexts() {
        ActionBridge.dispatch(Action.SHARE, "Beat my score", "https://example.com/s/1");
        // SHARE is started for a result with request code 10, and the chooser carries the
        // ACTION_SEND intent in EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(10, chooser.requestCode);
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Beat my score https://example.com/s/1", share.getStringExtra(Intent.EXTRA_TEXT));

        // SEND_EMAIL takes the address, subject and body in that order, and the address becomes a
        // mailto: URI.
        ActionBridge.dispatch(Action.SEND_EMAIL, "help@example.com", "Lost coins", "I lost 300 coins");
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Lost coins", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I lost 300 coins", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aMissingParameterMakesTheActionDoNothing() {
        // Each call has one argument fewer than its working form above, and neither may start an
        // activity.
        ActionBridge.dispatch(Action.SEND_EMAIL, "help@example.com", "Lost coins");
        ActionBridge.dispatch(Action.SHARE, "Beat my score");
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void launchOpensAWebAddressInTheBrowserAndAnythingElseOnTheStorePage() {
        ActionBridge.dispatch(Action.LAUNCH, "https://example.com/news");
        Intent web = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/news", web.getDataString());

        ActionBridge.dispatch(Action.LAUNCH, "com.example.othergame");
        Intent store = shadow.getNextStartedActivity();
        assertEquals("market://details?id=com.example.othergame", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActionBridge.dispatch(Action.LAUNCH, "");
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void openStartsAnInstalledAppAndNothingForAnAbsentOne() {
        ComponentName main = new ComponentName("com.example.othergame", "com.example.othergame.Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Gives the package manager a launcher activity for com.example.othergame, so OPEN
        // resolves it; com.example.absent has none, so nothing starts.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        ActionBridge.dispatch(Action.OPEN, "com.example.othergame");
        assertEquals(main, shadow.getNextStartedActivity().getComponent());
        ActionBridge.dispatch(Action.OPEN, "com.example.absent");
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void deviceParamsAre3DesOfAJsonWithTheDeviceKeys() throws Exception {
        // A device answers Settings.System's ANDROID_ID from the secure table; Robolectric keeps the two apart
        Settings.System.putString(activity.getContentResolver(), Settings.System.ANDROID_ID, "9774d56d682e549c");
        // The analytics manager is set up before the parameters are built.
        AnalyticsManager.initWithDefaults(activity.getApplication());
        String sealed = DeviceInfo.buildDeviceParams();

        // Reverses the sealing: Base64-decode, then DESede in ECB mode with PKCS5 padding, keyed
        // by the given ASCII text zero-padded to 24 bytes by Arrays.copyOf.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("zoomlive".getBytes(), 24), "DESede"));
        JSONObject params = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(sealed))));
        // Every listed key must be present; only sdk_ver, aid and channel are also checked by
        // value.
        for (String key : new String[]{"sdk_ver", "os_ver", "lang", "mrf", "model", "network", "resolution",
                "root", "tz", "network_config", "aid", "pg_t", "pg_sha", "pg_md5", "currency"}) {
            assertTrue(key, params.has(key));
        }
        assertEquals(35, params.getInt("sdk_ver"));
        // aid must carry the value written to Settings.System above.
        assertEquals("9774d56d682e549c", params.getString("aid"));
        assertEquals("wawa", params.getString("channel"));
    }
}
