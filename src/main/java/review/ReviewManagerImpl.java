/*
 * Answers review requests without showing any review flow. requestReview builds a ReviewInfo
 * around a broadcast PendingIntent, stores it and returns it at once as a completed task.
 * launchReview succeeds only for that stored object.
 */
package review;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

import reviewapi.ReviewException;
import reviewapi.ReviewService;

public class ReviewManagerImpl implements ReviewService {

	private final Context context;

	private ReviewInfo reviewInfo;

	@NonNull
	@Override
	public Task<ReviewInfo> requestReview() {
		// FLAG_IMMUTABLE is passed only from API 23, where the flag exists. Each call replaces the
		// stored info, so a ReviewInfo from an earlier call then fails launchReview.
		this.reviewInfo = ReviewInfo.create(PendingIntent.getBroadcast(context, 0, new Intent(),
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0),
				false);
		return Tasks.forResult(reviewInfo);
	}

	@NonNull
	@Override
	public Task<Void> launchReview(@NonNull Activity activity, @NonNull ReviewInfo reviewInfo) {
		// Compares by reference, not equals; any other ReviewInfo fails with a ReviewException
		// carrying code -2.
		if (reviewInfo != this.reviewInfo) {
			return Tasks.forException(new ReviewException(-2));
		} else {
			return Tasks.forResult(null);
		}
	}

	public ReviewManagerImpl(Context context) {
		this.context = context;
	}
}
