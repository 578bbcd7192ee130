/*
 * Contract for scheduling a transport event under its context, with the outcome reported through
 * the given callback.
 */
package scheduling.factory;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface Scheduler {
    /**
     * 调度处理，并通过回调返回结果。
     *
     * @param callback 接收调度结果的回调。
     */
    void schedule(TransportContext context, EventInternal event, TransportScheduleCallback callback);
}
