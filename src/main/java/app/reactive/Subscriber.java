/*
 * Receiver that takes its Subscription, items through emit, then error or completion.
 */
package app.reactive;

public interface Subscriber<T> {
    void onSubscribe(org.reactivestreams.Subscription s);

    void emit(T item);

    void onError(Throwable error);

    void onComplete();
}
