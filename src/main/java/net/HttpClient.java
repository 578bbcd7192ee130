/*
 * Wraps one shared OkHttpClient for two kinds of call. send posts a JSON body and blocks the
 * calling thread until the answer arrives. sendAsync queues a GET, and its outcome reaches the
 * given OkHttp Callback on OkHttp's threads.
 */
package net;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The reporters' HTTP calls over OkHttp: a JSON post that answers the body (null on failure), and an async get. */
public final class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is used for all calls, so they share its connection and thread pools.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private HttpClient() {
    }

    public static String send(String url, String body) {
        try (Response response = client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(body, JSON)).build()).execute()) {
            // Only a 2xx answer returns its body. Other statuses and every exception, including a
            // malformed URL, return null, so callers cannot tell these cases apart.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void sendAsync(String url, Callback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // A malformed URL fails at once on the caller's thread, with a null Call. Network
            // failures, by contrast, arrive later on an OkHttp thread.
            callback.onFailure(null, new IOException(e));
            return;
        }
        client.newCall(request).enqueue(callback);
    }
}
