package clock;

/** The app's clock (the system clock), shared. */
public class TimeSource extends SystemClock {

    private static final TimeSource instance = new TimeSource();

    public static TimeSource getInstance() {
        return instance;
    }
}
