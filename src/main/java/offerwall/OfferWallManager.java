/*
 * A singleton in front of the OfferWall SDK. configure stores the placement id and the simulated
 * flag. init starts the SDK using the app key from the config map and that flag. showBanner adds
 * the SDK's entry view for the stored placement once the SDK reports it has started. configure
 * must run before init, or the SDK starts with the default simulated value of false.
 */
package offerwall;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.Map;

import app.ResultListener;
import codec.StringDecoder;
import offerwall.sdk.OfferWall;

/** The app's offer wall: started with the app key from the ad config map, its entry shown in the game's banner area. */
public class OfferWallManager {

    private static final OfferWallManager instance = new OfferWallManager();

    private String placementId = "";
    private boolean simulated;

    public static OfferWallManager getInstance() {
        return instance;
    }

    public void init(Application application, Map<String, String> adsConfig) {
        String appKey = adsConfig.get(StringDecoder.decode(new byte[]{}, ""));
        // A missing or empty key skips start-up with no error reported.
        if (!TextUtils.isEmpty(appKey)) {
            OfferWall.init(application, appKey, simulated);
        }
    }

    public void configure(String placementId, boolean simulated) {
        this.placementId = placementId;
        this.simulated = simulated;
    }

    public void setListener(final ResultListener listener) {
        // A null listener clears the SDK's reward listener. Otherwise each reward string is
        // forwarded unchanged to onResult.
        OfferWall.setRewardListener(listener == null ? null : new OfferWall.RewardListener() {
            @Override
            public void onReward(String reward) {
                listener.onResult(reward);
            }
        });
    }

    public void onEvent(String event) {
        OfferWall.trackEvent(event);
    }

    public void showBanner(Activity activity, ViewGroup container) {
        if (OfferWall.isStarted()) {
            // Before the SDK has started nothing is added, and the call is not retried later.
            container.addView(OfferWall.createEntry(activity, placementId));
        }
    }
}
