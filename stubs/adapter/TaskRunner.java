package adapter;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Unity Ads' SCAR task runner (outside code): runs a task on the main thread. */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static void run(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
