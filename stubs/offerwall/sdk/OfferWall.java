package offerwall.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for an offer-wall SDK (an ad service outside this project): it starts with an app key, logs
 * the events it is told, and gives an entry button; opening the wall pays nothing (no offer is done here).
 */
public class OfferWall {

    private static final String TAG = "OfferWall";
    private static boolean started;
    private static RewardListener rewardListener;

    public interface RewardListener {
        void onReward(String reward);
    }

    public static void init(Context context, String appKey, boolean testMode) {
        started = appKey != null && !appKey.isEmpty();
        Log.i(TAG, "init " + started + " test=" + testMode);
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public static void trackEvent(String event) {
        Log.i(TAG, "event " + event);
    }

    public static View createEntry(Context context, final String placementId) {
        Button entry = new Button(context);
        entry.setText("Offers");
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "open " + placementId);
            }
        });
        return entry;
    }
}
