/*
 * Holds the purchase funnel's event names as static constants, each decoded by StringDecoder once
 * when the class initializes, so every use shares the same String.
 */
package analytics.bridge;

import codec.StringDecoder;

/** The purchase funnel's event names, reported through AnalyticsFacade.reportEvent. */
public class PurchaseEventNames {
    /**
     * An unchecked exception from any decode here would fail class initialization and surface as
     * ExceptionInInitializerError on first use.
     */
    public static final String PURCHASE_STARTED = StringDecoder.decode(new byte[]{}, "");
    public static final String LAUNCH_SUCCEEDED = StringDecoder.decode(new byte[]{}, "");
    public static final String LAUNCH_FAILED = StringDecoder.decode(new byte[]{}, "");
    public static final String PURCHASE_LAUNCHED = StringDecoder.decode(new byte[]{}, "");
    public static final String PURCHASE_LAUNCH_FAILED = StringDecoder.decode(new byte[]{}, "");
    public static final String PURCHASE_COMPLETED = StringDecoder.decode(new byte[]{}, "");
    public static final String PURCHASE_CONSUMED = StringDecoder.decode(new byte[]{}, "");
    public static final String PURCHASE_FAILED = StringDecoder.decode(new byte[]{}, "");
    public static final String ORDER_REQUESTED = StringDecoder.decode(new byte[]{}, "");
    public static final String ORDER_CREATED = StringDecoder.decode(new byte[]{}, "");
    public static final String ORDER_SUBMITTED = StringDecoder.decode(new byte[]{}, "");
    public static final String ORDER_DELIVERED = StringDecoder.decode(new byte[]{}, "");
    public static final String ORDER_CONFIRMED = StringDecoder.decode(new byte[]{}, "");
    public static final String PURCHASE_UPDATE_FAILED = StringDecoder.decode(new byte[]{}, "");
}
