package app.reactive;

public interface Processor<T, R> extends Observer2<T>, Source<R> {
}
