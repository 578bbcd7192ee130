/*
 * Registers the application's vibrator under the service name the helper looks up, then checks
 * that VibrationHelper plays a pattern read from JSON and a one-shot duration on it. The
 * vibrator's Robolectric shadow keeps the last pattern and the last duration, and the test reads
 * those back.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class VibrationHelperTest {

    /**
     * Both fields are set again before each test by setUp.
     */
    private Application app;
    private Vibrator vibrator;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // the helper asks for the vibrator under a hidden name: this is the name it asks for
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // Without this registration, the helper's lookup under its own name would not reach the
        // vibrator whose shadow the test inspects.
        context.setSystemService(StringDecoder.decode(new byte[]{}, ""), vibrator);
    }

    @Test
    public void vibratesThePatternFromJsonAndOneShots() throws Exception {
        // the pattern's key is hidden with data: this is the key the helper reads
        String key = StringDecoder.decode(new byte[]{21, 2, 17, 64, 1, 67, 11}, "");
        JSONObject json = new JSONObject().put(key, new JSONArray("[0, 120, 60, 240]"));

        VibrationHelper.vibrateFromJson(app, json.toString(), -1);
        // The JSON array must reach the vibrator unchanged and in order: 0, 120, 60, 240.
        assertArrayEquals(new long[]{0, 120, 60, 240}, shadowOf(vibrator).getPattern());

        VibrationHelper.vibrate(app, 300);
        // The one-shot call replaces the recorded duration with its 300 ms.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }
}
