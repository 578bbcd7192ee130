package requests;

import net.RequestData;

/** A subscription purchase for the server: its price, currency and Play's purchase JSON. */
public class ImpressionRequest extends RequestData {
    public ImpressionData data;

    public static class ImpressionData {
        public double price;
        public String currency;
        public String payload;
    }
}
