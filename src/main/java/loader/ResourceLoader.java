/*
 * Downloads an ad creative over HTTP into the file that VideoCache assigns to its URL, and sends
 * tracking hits whose answers are thrown away. Both go through HttpClient.sendAsync. load reports
 * success and IO failures to its LoadCallback on the main thread through one shared main-looper
 * Handler, so the callback can touch views directly.
 */
package loader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cache.VideoCache;
import callbacks.LoadCallback;
import net.HttpClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Preloads an ad's creative into the {@link VideoCache} and sends tracking hits. */
public class ResourceLoader {
    /**
     * One handler for all instances, bound to the main looper, because OkHttp runs its callbacks
     * on its own worker threads.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;

    private ResourceLoader(Context context) {
        this.context = context;
    }

    public static ResourceLoader with(Context context) {
        return new ResourceLoader(context);
    }

    public void load(final String url, final LoadCallback callback) {
        HttpClient.sendAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(url, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the thrown
                // non-2xx case, so the connection is released.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status such as 404 becomes an IOException with message "HTTP
                        // 404", so it reaches the same failure callback as a network error.
                        throw new IOException("HTTP " + r.code());
                    }
                    File file = VideoCache.get(context).fileFor(url);
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The whole body is read into memory, then written over the cached file.
                        out.write(r.body().bytes());
                    }
                    main.post(() -> callback.onSuccess(Uri.fromFile(file).toString()));
                } catch (IOException e) {
                    main.post(() -> callback.onFailure(url, e.getMessage()));
                }
            }
        });
    }

    public void report(String url) {
        HttpClient.sendAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The answer is not used, but OkHttp requires the response to be closed to free
                // the connection.
                response.close();
            }
        });
    }
}
