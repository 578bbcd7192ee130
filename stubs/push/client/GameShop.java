package push.client;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game server's shop (part of the server stand-in, PushClient): it answers the app's purchase
 * requests from what was sent, in the server's envelope {code, message, data}. The catalogue (set by a test)
 * answers a query for config tags; an order for a catalogue item gets a new order id; a Play purchase (its JSON,
 * signature and package) for a catalogue product is accepted as verified and kept; a subscription purchase and a
 * delivery confirmation are accepted; anything else gets an error reply.
 */
public class GameShop {

    private static JSONObject catalogue;
    private static long lastOrderId = 5000;
    private static final List<JSONObject> verified = new ArrayList<>();

    /** The server's products: {"iap": [{"id", "extend": {"product_id"}}], "subscribe": [...]}. */
    public static void setCatalogue(JSONObject products) {
        catalogue = products;
    }

    /** The Play purchases the server has verified. */
    public static List<JSONObject> verified() {
        return verified;
    }

    static String answer(JSONObject request) throws JSONException {
        JSONObject data = request.optJSONObject("data");
        if (request.has("tags")) {
            return catalogue == null ? PushClient.reply(404, "no catalogue", null) : PushClient.reply(0, "", catalogue);
        }
        if (request.has("itemId")) {
            return item(request.getLong("itemId")) == null ? PushClient.reply(404, "no such item", null)
                    : PushClient.reply(0, "", new JSONObject().put("orderId", ++lastOrderId));
        }
        if (data != null && data.has("purchaseJson")) {
            JSONObject purchase = new JSONObject(data.getString("purchaseJson"));
            if (data.optString("signature").isEmpty() || data.optString("packageName").isEmpty()
                    || product(purchase.optString("productId")) == null) {
                return PushClient.reply(403, "purchase not verified", null);
            }
            verified.add(purchase);
            return PushClient.reply(0, "", new JSONObject());
        }
        if (data != null && data.has("payload") || request.has("orderId")) {
            return PushClient.reply(0, "", new JSONObject());
        }
        return PushClient.reply(404, "unknown request", null);
    }

    private static JSONObject item(long id) {
        for (JSONObject item : items()) {
            if (item.optLong("id") == id) return item;
        }
        return null;
    }

    private static JSONObject product(String productId) {
        for (JSONObject item : items()) {
            JSONObject extend = item.optJSONObject("extend");
            if (extend != null && extend.optString("product_id").equals(productId)) return item;
        }
        return null;
    }

    private static List<JSONObject> items() {
        List<JSONObject> items = new ArrayList<>();
        for (String list : new String[]{"iap", "subscribe"}) {
            JSONArray array = catalogue == null ? null : catalogue.optJSONArray(list);
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(array.optJSONObject(i));
            }
        }
        return items;
    }
}
