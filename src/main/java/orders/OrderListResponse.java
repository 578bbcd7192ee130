package orders;

import java.util.List;

/** The server's verified in-app orders (type 1: delivered, 3: settled), or a status with the purchase it concerns. */
public class OrderListResponse {

    public List<OrderItem> items;
    public int status;
    public Result result;

    public static class OrderItem {
        public int type;
        public long id;
        public String productId;
        public String purchaseToken;
        public String detail;
        public String payload;
    }

    public static class Result {
        public Purchase purchase;
    }

    public static class Purchase {
        public Object payload;
    }
}
