package app.reactive;

public interface Observer2<T> {
    void onSubscribe(org.reactivestreams.Subscription s);

    void emit(T item);

    void onError(Throwable error);

    void onComplete();
}
