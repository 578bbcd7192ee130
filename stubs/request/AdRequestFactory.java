package request;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.requests.RequestExtras;

/** Stand-in for Unity Ads' SCAR ad request factory (outside code): builds Google Mobile Ads requests. */
public final class AdRequestFactory {

    private final RequestExtras extras;

    public AdRequestFactory(RequestExtras extras) {
        this.extras = extras;
    }

    public AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
