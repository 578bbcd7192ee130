package app.referrer;

/**
 * Delayed retry that reconnects the listener's manager using the application context.
 */
class ReconnectTask implements Runnable {
    final ReferrerStateListener listener;

    ReconnectTask(ReferrerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.connect(listener.context.getApplicationContext());
    }
}
