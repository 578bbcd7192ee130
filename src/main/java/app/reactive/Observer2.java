package app.reactive;

public interface Observer2<T> {
    void onSubscribe(ci.d_2 s);

    void emit(T item);

    void onError(Throwable error);

    void onComplete();
}
