package review;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.a_2;
import com.google.android.play.core.tasks.c_2;

import reviewapi.ReviewException;
import reviewapi.ReviewService;

public class ReviewManagerImpl implements ReviewService {

	private final Context context;

	private ReviewInfo reviewInfo;

	@NonNull
	@Override
	public a_2<ReviewInfo> requestReview() {
		this.reviewInfo = ReviewInfo.c(PendingIntent.getBroadcast(context, 0, new Intent(),
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0),
				false);
		return c_2.e(reviewInfo);
	}

	@NonNull
	@Override
	public a_2<Void> launchReview(@NonNull Activity activity, @NonNull ReviewInfo reviewInfo) {
		if (reviewInfo != this.reviewInfo) {
			return c_2.d(new ReviewException(-2));
		} else {
			return c_2.e(null);
		}
	}

	public ReviewManagerImpl(Context context) {
		this.context = context;
	}
}
