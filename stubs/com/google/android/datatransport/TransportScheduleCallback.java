package com.google.android.datatransport;

/** Stand-in for Google datatransport's TransportScheduleCallback: null when the event was scheduled, else why not. */
public interface TransportScheduleCallback {
    void onSchedule(Exception error);
}
