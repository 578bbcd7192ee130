package clock;

/** The app's clock (the system clock), shared. */
public class TimeSource extends SystemClock2 {

    private static final TimeSource instance = new TimeSource();

    public static TimeSource getInstance() {
        return instance;
    }
}
