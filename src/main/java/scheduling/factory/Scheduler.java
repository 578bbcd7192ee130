package scheduling.factory;

import com.google.android.datatransport.runtime.f_2;
import com.google.android.datatransport.runtime.m_2;

import callback.ScheduleCallback;

public interface Scheduler {
    /**
     * 调度处理，并通过回调返回结果。
     *
     * @param callback 接收调度结果的回调。
     */
    void schedule(m_2 context, f_2 event, ScheduleCallback callback);
}
