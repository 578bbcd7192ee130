/*
 * Builds a Retrofit instance lazily on the first create and reuses it for every service until
 * setBaseUrl clears it. Both methods are synchronized on the class, so a rebuild and a create
 * never interleave. Calls go through RxJava 2 with asynchronous execution. wrap adapts an Observer
 * so that its items, errors and completion are posted to the main thread, while the subscription
 * is passed straight through.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import codec.StringDecoder;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** The house-ad SDK's HTTP client: the api.* services over Retrofit, answers on the main thread. */
public final class ApiClient {
    /**
     * The default comes from StringDecoder at class load. Retrofit.Builder.baseUrl throws on a URL
     * it cannot parse and requires a trailing slash.
     */
    private static String baseUrl = StringDecoder.decode("", "");
    private static Retrofit retrofit;

    private ApiClient() {
    }

    /** Points the client at a server (its address is hidden in the app). */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Clearing the cached Retrofit makes the next create rebuild it with the new URL. Services
        // created before the change keep the old URL.
        retrofit = null;
    }

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            // createAsync runs each call on OkHttp's own threads, so subscribers need no
            // subscribeOn.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    .build();
        }
        return retrofit.create(service);
    }

    public static <T> Observer<T> wrap(final Observer<T> observer) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe is not posted, so the Disposable reaches the observer at once on the
                // subscribing thread and the observer can cancel early.
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T value) {
                // Handler posts run in order, so onNext, onError and onComplete reach the observer
                // on the main looper in the order they arrived.
                main.post(() -> observer.onNext(value));
            }

            @Override
            public void onError(Throwable error) {
                main.post(() -> observer.onError(error));
            }

            @Override
            public void onComplete() {
                main.post(observer::onComplete);
            }
        };
    }
}
