/*
 * Declares a push source that delivers values of T to a Subscriber of T or of any supertype of T.
 */
package app.reactive;

public interface Source<T> {
    void subscribe(Subscriber<? super T> observer);
}
