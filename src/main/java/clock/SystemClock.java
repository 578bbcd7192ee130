/*
 * Gives the current time as wall-clock milliseconds since the Unix epoch.
 */
package clock;

public class SystemClock implements Clock {
	@Override
	public long now() {
		return System.currentTimeMillis();
	}

}
