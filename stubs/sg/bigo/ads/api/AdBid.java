package sg.bigo.ads.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Bigo Ads SDK (an ad service): an ad's bid. No buyer pays here: a slot's price is
 * 0 unless a test sets the price the auction would give it.
 */
public class AdBid {
    private static final Map<String, Double> prices = new HashMap<>();
    private final double price;

    AdBid(String slotId) {
        Double set = prices.get(slotId);
        this.price = set == null ? 0 : set;
    }

    /** A test's own call: the price the next ads of this slot bid. */
    public static void setPrice(String slotId, double price) {
        prices.put(slotId, price);
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(double secondPrice, String secondBidder) {
    }

    public void notifyLoss(double firstPrice, String firstBidder, int reason) {
    }
}
