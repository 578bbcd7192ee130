/*
 * Robolectric tests of the in-app review path. The first drives it from the app's action dispatch
 * and treats success as nothing logged under the "Review" tag. The second uses ReviewManagerImpl
 * directly. It checks that a request completes only when the main looper runs, and that a launch
 * succeeds with the latest request's info but is refused with an earlier one.
 */
package review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galsalin.live.league.LiveBActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.Task;
import com.lorvolix.bruce.ActionBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import reviewapi.ReviewException;
import reviewapi.ReviewService;

@RunWith(RobolectricTestRunner.class)
public class ReviewManagerImplTest {

    @Test
    public void markAppRequestsAReviewAndLaunchesItsFlowWithoutError() {
        // setup() runs the activity through create, start and resume before the action is
        // dispatched.
        Robolectric.buildActivity(LiveBActivity.class).setup();
        ActionBridge.dispatch(ActionBridge.Action.MARK_APP);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Review").isEmpty());
    }

    @Test
    public void aRequestedReviewLaunchesAndOnlyWithItsOwnInfo() {
        Activity activity = Robolectric.buildActivity(LiveBActivity.class).setup().get();
        ReviewService manager = new ReviewManagerImpl(activity);
        List<Task<ReviewInfo>> completed = new ArrayList<>();
        // The first request's result is read without idling, and a second request follows, so this
        // info is no longer the latest.
        ReviewInfo stale = manager.requestReview().getResult();
        manager.requestReview().addOnCompleteListener(completed::add);
        // Completion is posted to the main looper, so the listener has not run yet.
        assertTrue(completed.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed.size());
        ReviewInfo info = completed.get(0).getResult();

        assertTrue(manager.launchReview(activity, info).isSuccessful());
        Task<Void> refused = manager.launchReview(activity, stale);
        assertFalse(refused.isSuccessful());
        assertEquals(-2, ((ReviewException) refused.getException()).getErrorCode());
    }
}
