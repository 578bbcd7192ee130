package houseads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import codec.StringDecoder;

/**
 * Stand-in for the house-ad server (an ad service), over HTTP on this machine. POST ad answers an
 * ad built from the slot in the request (an unknown slot gets an error code), POST event and any
 * GET of a tracking URL are recorded, GET creative/{slot} serves that slot's creative. The JSON
 * field names are the app's own, which it hides (read through codec.StringDecoder, as the app does).
 */
public final class HouseAdServer {
    public static final int UNKNOWN_SLOT = 404;
    private static final String NAME = StringDecoder.decode("", "");

    private final HttpServer server;
    private final Map<String, byte[]> creatives = new ConcurrentHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger served = new AtomicInteger();

    public HouseAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL, ending in a slash. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void addSlot(String slot, byte[] creative) {
        creatives.put(slot, creative);
    }

    /** "METHOD path body" of every request so far. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(exchange.getRequestMethod() + " " + path + " " + body);
        try {
            if (path.equals("ad")) {
                reply(exchange, 200, adFor(new JSONObject(body).optString(NAME)).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("event")) {
                reply(exchange, 200, new JSONObject().put(NAME, 0).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("creative/") && creatives.containsKey(path.substring(9))) {
                reply(exchange, 200, creatives.get(path.substring(9)));
            } else {
                reply(exchange, path.startsWith("track/") ? 200 : 404, new byte[0]);
            }
        } catch (Exception e) {
            reply(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject adFor(String slot) throws Exception {
        JSONObject response = new JSONObject();
        if (!creatives.containsKey(slot)) {
            return response.put(NAME, "unknown slot " + slot).put(NAME, UNKNOWN_SLOT);
        }
        String id = slot + "-" + served.incrementAndGet();
        String track = url() + "track/" + id + "/";
        JSONObject ad = new JSONObject()
                .put(NAME, id)
                .put(NAME, "Ad for " + slot)
                .put(NAME, "House ad served for " + slot)
                .put(NAME, 1.0)
                .put(NAME, url() + "image/" + slot)
                .put(NAME, new JSONObject().put(NAME, "house")
                        .put(NAME, new JSONObject().put(NAME, slot).put(NAME, slot).put(NAME, slot)))
                .put(NAME, new JSONObject().put(NAME, url() + "creative/" + slot)
                        .put(NAME, new JSONObject().put(NAME, track + "impression").put(NAME, track + "click")
                                .put(NAME, track + "close").put(NAME, track + "complete").put(NAME, track + "skip")))
                .put(NAME, new JSONObject().put(NAME, "").put(NAME, url() + "landing/" + slot))
                .put(NAME, "")
                .put(NAME, slot);
        return response.put(NAME, 0).put(NAME, "ok").put(NAME, ad);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
