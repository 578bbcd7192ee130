/*
 * Combines a Subscriber of T with a Source of R, for a stage that consumes one type and publishes
 * another.
 */
package app.reactive;

public interface Processor<T, R> extends Subscriber<T>, Source<R> {
}
