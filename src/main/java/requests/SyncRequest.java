package requests;

import net.RequestData;

/** Confirms that an order was delivered to the game. */
public class SyncRequest extends RequestData {
    public long orderId;
}
