package ads.adapter;

import android.app.Activity;
import android.content.Context;
import bidding.BiddingAds;
import adbase.AdItemBase;
import codec.StringDecoder;
import adformat.AdEventListener2;

/**
 * Adapter for BiddingAds.
 */
public class BidAdapter extends AdItemBase {

    public BidAdapter(Context context, String adUnit) {
        super(context, adUnit);
        setAdUnitId(StringDecoder.decode(new byte[]{}, ""));
        setNetwork(StringDecoder.decode(new byte[]{}, ""));

        BiddingAds.setListener(new AdEventListener2() {
            @Override
            public void onAdLoaded(AdItemBase item) {
                if (getListener() != null) {
                    getListener().onAdLoaded(BidAdapter.this);
                }
            }

            @Override
            public void onAdFailed(AdItemBase item) {
                setNetwork(item.getNetwork());
                if (getListener() != null) {
                    getListener().onAdFailed(BidAdapter.this);
                }
            }

            @Override
            public void onAdShown(AdItemBase item) {
                if (getListener() != null) {
                    getListener().onAdShown(BidAdapter.this);
                }
            }

            @Override
            public void onAdClosed(AdItemBase item) {
                markShown();
                if (getListener() != null) {
                    getListener().onAdClosed(BidAdapter.this);
                }
            }
        });
    }


    @Override
    public void show(Activity activity, String adUnit) {
        setPlacement(adUnit);
        BiddingAds.show(activity, adUnit);
    }

    @Override
    public double getPrice() {
        return BiddingAds.getPrice();
    }

    @Override
    public boolean isReady() {
        return !isBlocked() && BiddingAds.isReady("");
    }
}
