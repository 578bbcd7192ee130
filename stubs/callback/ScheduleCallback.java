package callback;

/** Stand-in for Google datatransport's schedule callback: null when the event was scheduled, else why not. */
public interface ScheduleCallback {
    void onSchedule(Exception error);
}
