package reviewapi;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.Task;

/** The in-app review service: request a review, then launch its flow with the answer. */
public interface ReviewService {

    Task<ReviewInfo> requestReview();

    Task<Void> launchReview(Activity activity, ReviewInfo reviewInfo);
}
