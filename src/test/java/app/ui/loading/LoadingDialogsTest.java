/*
 * Checks that LoadingDialogs.showToast shows a toast only when the activity passed to it is still
 * alive. The result is read back from Robolectric's record of the latest toast.
 */
package app.ui.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogsTest {

    @Test
    public void toastShowsOnlyOnALiveActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // Finishing the activity means it is no longer live, so the call below must leave no
        // latest toast.
        activity.finish();
        LoadingDialogs.showToast(activity, "Saved");
        assertNull(ShadowToast.getLatestToast());

        // A second activity that has not been finished: the same call must now show a toast with
        // the given text.
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialogs.showToast(live, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
