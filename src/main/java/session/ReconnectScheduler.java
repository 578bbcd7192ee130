/*
 * Subscribes to event 5, whose argument is the session state, and posts the connect task once on
 * the main handler; each STATE_STOPPED state posts the same task again after RETRY_MS. The task
 * starts a session only while the controller is idle, so a post that finds it not idle does
 * nothing.
 */
package session;

import app.bootstrap.AppState;
import eventbus.EventBus;
import listener.EventListener;

/** Connects the session to the game server once the start is done, and again 5 s after it stops. */
public class ReconnectScheduler implements EventListener {

    private static final ReconnectScheduler instance = new ReconnectScheduler();
    private static final long RETRY_MS = 5000L;

    private final Runnable connect = new Runnable() {
        @Override
        public void run() {
            if (SessionController.getInstance().isIdle()) {
                SessionController.getInstance().startSession();
            }
        }
    };

    public static ReconnectScheduler getInstance() {
        return instance;
    }

    public void register() {
        EventBus.getInstance().register(this, 5);
        AppState.getMainHandler().post(connect);
    }

    @Override
    public void onEvent(int event, Object state) {
        if ((Integer) state == SessionController.State.STATE_STOPPED) {
            AppState.getMainHandler().postDelayed(connect, RETRY_MS);
        }
    }
}
