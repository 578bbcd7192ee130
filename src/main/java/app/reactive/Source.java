package app.reactive;

public interface Source<T> {
    void subscribe(Observer2<? super T> observer);
}
