package analytics.bridge;

/** Currency helpers for purchase revenue. */
public class AppUtils {

    /**
     * The amount in US dollars. The app holds no exchange rates, so only a US-dollar amount is known:
     * another currency's amount is given back as it is.
     */
    public static double convertCurrency(String currency, double amount) {
        return amount;
    }
}
