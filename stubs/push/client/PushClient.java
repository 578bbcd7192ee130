package push.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import callback.ConnectionMonitor;
import callback.FallbackBackend;
import listener.ConnectListener;
import rpc.RpcMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game server's push/RPC client and for the game server behind it (a host that can't
 * be had here): it plays the server in this process. Everything reaches the app later on the main looper,
 * as over a network. A connection comes up (or, while the server is down, fails and tells the monitor);
 * each request is answered from what was sent, in the server's envelope {code, message, data}: a login
 * (a request carrying the device block "o") gets an account, new or the one its uid/token names, with
 * its login count, the country of the device's locale, an invite code, the open-exchange flag when the
 * device sent an advertising id, and the server's remote config; a login from an app version below the
 * server's minimum or with a wrong token, and any other request, get an error reply. The server's side
 * (setDown, setMinVersionCode, setRemoteConfig, push, publish) is what a test drives.
 */
public class PushClient {

    private static final String TAG = "PushClient";
    private static final String HOST = "localhost";

    // the server's side: its accounts, its remote config, and the client connected to it
    private static final Map<Long, String> tokens = new HashMap<>();
    private static final Map<Long, Integer> logins = new HashMap<>();
    private static long lastUid = 100000;
    private static boolean down;
    private static int minVersionCode;
    private static JSONObject remoteConfig;
    private static PushClient connected;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, RpcMessage.Callback> handlers = new HashMap<>();
    private ConnectListener listener;
    private FallbackBackend pushListener;
    private ConnectionMonitor monitor;
    private boolean debug;
    private boolean open;
    private boolean closed;

    public static void setDown(boolean serverDown) {
        down = serverDown;
    }

    public static void setMinVersionCode(int versionCode) {
        minVersionCode = versionCode;
    }

    public static void setRemoteConfig(JSONObject config) {
        remoteConfig = config;
    }

    /** The server pushes a message to the connected client. */
    public static void push(final String message) {
        final PushClient client = connected;
        if (client != null) {
            client.main.post(() -> {
                if (client.open && client.pushListener != null) {
                    client.pushListener.onMessage(message);
                }
            });
        }
    }

    /** The server sends a message on a method the connected client has a handler for. */
    public static void publish(final String method, final Object body) {
        final PushClient client = connected;
        if (client != null) {
            client.main.post(() -> {
                RpcMessage.Callback handler = client.handlers.get(method);
                if (client.open && handler != null) {
                    handler.onResponse(new RpcMessage.Reply(body));
                }
            });
        }
    }

    public void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    public void setListener(ConnectListener listener) {
        this.listener = listener;
    }

    public void setPushListener(FallbackBackend listener) {
        pushListener = listener;
    }

    public void setMonitor(ConnectionMonitor monitor) {
        this.monitor = monitor;
    }

    public String getHost() {
        return HOST;
    }

    public void connect() {
        main.post(() -> {
            if (closed) {
                return;
            }
            if (down) {
                if (monitor != null) {
                    monitor.onError();
                }
                return;
            }
            open = true;
            connected = this;
            if (listener != null) {
                try {
                    listener.onConnected(this, new JSONObject().put("time", System.currentTimeMillis()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public void close() {
        closed = true;
        open = false;
        if (connected == this) {
            connected = null;
        }
    }

    public void registerHandler(String method, RpcMessage.Callback handler) {
        handlers.put(method, handler);
    }

    public boolean sendRequest(String method, String json, final RpcMessage.Callback callback) {
        if (!open) {
            return false;
        }
        final String reply = answer(json);
        if (debug) {
            Log.d(TAG, method + " " + json + " -> " + reply);
        }
        main.post(() -> {
            if (open && callback != null) {
                callback.onResponse(new RpcMessage.Reply(reply));
            }
        });
        return true;
    }

    public void notifyResult(int type, String message) {
        received("result " + type + ": " + message);
    }

    public void notifyTracker(String json) {
        received("tracker: " + json);
    }

    public void onData(ByteBuffer data) {
        received("data: " + data.remaining() + " bytes");
    }

    private void received(String what) {
        if (open) {
            Log.i(TAG, "server received " + what);
        }
    }

    private static String answer(String json) {
        try {
            JSONObject request = new JSONObject(json);
            if (!request.has("o")) {
                return GameShop.answer(request);
            }
            return login(request);
        } catch (JSONException e) {
            return reply(400, "bad request", null);
        }
    }

    private static String login(JSONObject request) throws JSONException {
        if (request.optInt("k") < minVersionCode) {
            return reply(426, "version " + request.optInt("k") + " is no longer served", null);
        }
        long uid = request.optLong("a");
        String token = request.optString("b");
        if (uid > 0 && !token.equals(tokens.get(uid))) {
            return reply(401, "invalid token", null);
        }
        if (uid <= 0) {
            uid = ++lastUid;
            token = UUID.randomUUID().toString();
            tokens.put(uid, token);
        }
        Integer count = logins.get(uid);
        logins.put(uid, count == null ? 1 : count + 1);
        JSONObject ids = request.optJSONObject("c");
        String locale = request.getJSONObject("o").optString("g");
        JSONObject info = new JSONObject()
                .put("is_open_exchange", ids != null && !ids.optString("a").isEmpty())
                .put("reg_country", locale.contains("_") ? locale.substring(locale.indexOf('_') + 1) : "")
                .put("invite_code", Long.toString(uid, 36).toUpperCase(Locale.ROOT));
        JSONObject data = new JSONObject()
                .put("uid", uid)
                .put("token", token)
                .put("info", info)
                .put("statis", new JSONObject().put("login_count", logins.get(uid)))
                .put("pg_setting", remoteConfig);
        return reply(0, "", data);
    }

    static String reply(int code, String message, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("message", message).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
