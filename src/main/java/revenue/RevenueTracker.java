package revenue;

import analytics.AdjustTracker;

/** A purchase's revenue (in US dollars) to attribution, as the event mapped to its purchase type. */
public class RevenueTracker {

    public void logRevenue(String purchaseType, double amount, String orderId) {
        AdjustTracker.trackMappedEvent(purchaseType, amount, "USD", orderId);
    }
}
