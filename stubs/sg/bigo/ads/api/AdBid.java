package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK (an ad service): an ad's bid. No buyer pays here, so its price is 0. */
public class AdBid {
    private String result;

    public double getPrice() {
        return 0;
    }

    public void notifyWin(double secondPrice, String secondBidder) {
        result = "win";
    }

    public void notifyLoss(double firstPrice, String firstBidder, int reason) {
        result = "loss:" + reason;
    }
}
