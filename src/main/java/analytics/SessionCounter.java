/*
 * Counts retain calls on one shared instance. When the count first reaches one, it sends a single
 * event through AdjustTracker; later calls only increase the count.
 */
package analytics;

public class SessionCounter {

    private static final SessionCounter instance = new SessionCounter();

    private long count = 0;

    private SessionCounter() {

    }

    public static SessionCounter getInstance() {
        return instance;
    }

    public void retain() {
        this.count += 1;
        if (count == 1) {
            AdjustTracker.trackEvent(codec.StringDecoder.decode(new byte[] {}, ""));
        }
    }
}
