/*
 * Drives AdPopupManager on Robolectric Activities: setUp registers a Hook that records each
 * callback name in heard, and load builds a config with one pop-up whose fields all take a single
 * number. The tests read the shown view back from the Activity's window manager and check the
 * image, the shown and hidden events, showing on a recreated Activity, and the cap on count and
 * interval.
 */
package ads.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tordenor.core.sdk.views.IsRelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import analytics2.AppContext;
import codec.StringDecoder;
import hook.Hook;

/** Pop-ups from the config, shown on an Activity under their frequency cap. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ads")
public class AdPopupManagerTest {

    private final List<String> heard = new ArrayList<>();
    private Application app;
    private Activity activity;

    /**
     * Records only the callback name, so the assertions compare the order of callbacks, not their
     * event strings.
     */
    private final Hook hook = new Hook() {
        @Override
        public void onShown(String event) {
            heard.add("shown");
        }

        @Override
        public void onHidden(String event) {
            heard.add("hidden");
        }

        @Override
        public void onClick(String event) {
            heard.add("click");
        }

        @Override
        public void onDismissed(String event) {
            heard.add("dismissed");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPopupManager.getInstance().setListener(hook);
        idle(5000); // the looper's clock starts near 0, inside any interval after the never-made "last show" at 0
    }

    /**
     * The config's keys are hidden strings: a pop-up under the hidden names reads its one value as its id,
     * image, link and action, and as its count and interval (seconds).
     */
    private static void load(int value) throws Exception {
        String hidden = StringDecoder.decode(new byte[]{}, "");
        JSONObject popup = new JSONObject().put(hidden, value);
        // The pop-up array sits two objects deep, under the same decoded key at each level.
        JSONObject config = new JSONObject().put(hidden, new JSONObject().put(hidden, new JSONArray().put(popup)));
        AdPopupManager.getInstance().loadFromJson(config.toString());
    }

    /** The pop-up's view in the windows on the Activity's window manager, or null. */
    private IsRelativeLayout shownPopup() {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            // Walks down each window's first children only, so a pop-up placed as a later child
            // would not be found.
            for (View inner = view; inner instanceof ViewGroup; inner = ((ViewGroup) inner).getChildAt(0)) {
                if (inner instanceof IsRelativeLayout) return (IsRelativeLayout) inner;
            }
        }
        return null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsTheConfiguredImageAndReportsShownAndClick() throws Exception {
        load(2);
        // With value 2 the pop-up's id and image are both 2, so showing id "2" finds it and its
        // image reads back as "2".
        AdPopupManager.getInstance().showPopup(activity, "2", 300, 200, 10, 20);

        IsRelativeLayout layout = shownPopup();
        assertEquals("2", layout.getImage_url());
        assertEquals(List.of("shown"), heard);

        layout.performClick();
        // A click hides the pop-up: the list gains hidden, not click.
        assertEquals(List.of("shown", "hidden"), heard);

        AdPopupManager.getInstance().destroyPopup("2");
        assertNull(shownPopup());
    }

    @Test
    public void showsAgainOnTheActivityThatReplacedARecreatedOne() throws Exception {
        load(4);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AdPopupManager.getInstance().showPopup(controller.get(), "4", 300, 200, 0, 0);
        Activity recreated = controller.recreate().get();
        // Waiting 4.5 s passes the 4 s interval that value 4 sets, so the second show is allowed.
        idle(4500);

        AdPopupManager.getInstance().showPopup(recreated, "4", 300, 200, 0, 0);
        // The view's context being the new Activity shows the pop-up was attached to it, not to
        // the destroyed one.
        assertSame(recreated, shownPopup().getContext());
        AdPopupManager.getInstance().destroyPopup("4");
    }

    @Test
    public void capRefusesShowsWithinTheIntervalAndPastTheCount() throws Exception {
        // Value 3 sets a count of 3 and an interval of 3 s: in each 3.5 s round the first show
        // passes and the immediate second falls inside the interval, and the fourth round is past
        // the count, giving three shows.
        load(3);
        for (int i = 0; i < 4; i++) {
            AdPopupManager.getInstance().showPopup(activity, "3", 300, 200, 0, 0);
            AdPopupManager.getInstance().showPopup(activity, "3", 300, 200, 0, 0);
            idle(3500);
        }
        assertEquals(List.of("shown", "shown", "shown"), heard);
    }
}
