package requests;

import net.RequestData;

/** An in-app purchase for the server to verify: Play's purchase JSON and signature, the package, price and currency. */
public class ErrorRequest extends RequestData {
    public ErrorData data;

    public static class ErrorData {
        public String purchaseJson;
        public String signature;
        public String packageName;
        public double price;
        public String currency;
    }
}
