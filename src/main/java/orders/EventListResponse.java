package orders;

import java.util.List;

/** The server's subscription orders: each with its product, order id, token, expiry and payload. */
public class EventListResponse {

    public List<PendingEvent> events;

    public static class PendingEvent {
        public String productId;
        public long id;
        public String purchaseToken;
        public long expireTime;
        public String detail;
        public String payload;
    }
}
