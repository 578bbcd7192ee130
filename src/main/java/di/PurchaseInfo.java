package di;

/** A purchase's source and product, as the billing repositories note it. */
public class PurchaseInfo {
    public String source;
    public String productId;
}
