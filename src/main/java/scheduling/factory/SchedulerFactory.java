package scheduling.factory;

import com.google.android.datatransport.runtime.scheduling.a_2;

import config.SchedulerConfig;
import dagger.internal.Factory;
import guard.Guard;
import javax.inject.Provider;
import time.Clock;
import work.WorkInitializer;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements Factory<a_2> {
    private final Provider<Executor> executor;
    private final Provider<SchedulerConfig> config;
    private final Provider<WorkInitializer> workInitializer;
    private final Provider<Clock> clock;
    private final Provider<Guard> guard;

    public SchedulerFactory(Provider<Executor> executor, Provider<SchedulerConfig> config, Provider<WorkInitializer> workInitializer, Provider<Clock> clock, Provider<Guard> guard) {
        this.executor = executor;
        this.config = config;
        this.workInitializer = workInitializer;
        this.clock = clock;
        this.guard = guard;
    }

    public static SchedulerFactory create(Provider<Executor> executor, Provider<SchedulerConfig> config, Provider<WorkInitializer> workInitializer, Provider<Clock> clock, Provider<Guard> guard) {
        return new SchedulerFactory(executor, config, workInitializer, clock, guard);
    }

    public static a_2 newInstance(Executor executor, SchedulerConfig config, WorkInitializer workInitializer, Clock clock, Guard guard) {
        return new a_2(executor, config, workInitializer, clock, guard);
    }

    @Override
    public a_2 get() {
        return newInstance(executor.get(), config.get(), workInitializer.get(), clock.get(), guard.get());
    }
}
