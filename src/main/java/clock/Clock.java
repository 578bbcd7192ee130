/*
 * Supplies a current time reading as a long value.
 */
package clock;

public interface Clock {

	long now();
}
