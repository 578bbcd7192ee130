/*
 * Tracks two wall-clock timestamps on one shared instance. startTime is set when the instance is
 * built and reset by markStart; lastMark is set by markLast. Each elapsed method returns the
 * current time minus its mark.
 */
package app.core;

import app.bootstrap.AppState;

public class SessionTimer {

    private long lastMark;

    private long startTime;

    private static final SessionTimer instance = new SessionTimer();

    private SessionTimer() {
        this.startTime = System.currentTimeMillis();
    }

    private long getLastMark() {
        return this.lastMark;
    }

    private long getStartTime() {
        return this.startTime;
    }

    public static SessionTimer getInstance() {
        return instance;
    }

    public void markLast() {
        this.lastMark = System.currentTimeMillis();
    }

    public void markStart() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * lastMark stays 0 until markLast is first called, so before that this returns the full epoch
     * milliseconds.
     */
    public long elapsedSinceLast() {
        return System.currentTimeMillis() - getLastMark();
    }

    public long elapsedSinceStart() {
        return System.currentTimeMillis() - getStartTime();
    }

    public boolean isActive() {
        return AppState.isFirstLaunch();
    }
}
