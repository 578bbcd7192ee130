package scheduling.factory;

import com.google.android.datatransport.runtime.scheduling.a_2;

import config.SchedulerConfig;
import factory.ProviderFactory;
import guard.Guard;
import provider.ValueProvider;
import time.Clock;
import work.WorkInitializer;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements ProviderFactory<a_2> {
    private final ValueProvider<Executor> executor;
    private final ValueProvider<SchedulerConfig> config;
    private final ValueProvider<WorkInitializer> workInitializer;
    private final ValueProvider<Clock> clock;
    private final ValueProvider<Guard> guard;

    public SchedulerFactory(ValueProvider<Executor> executor, ValueProvider<SchedulerConfig> config, ValueProvider<WorkInitializer> workInitializer, ValueProvider<Clock> clock, ValueProvider<Guard> guard) {
        this.executor = executor;
        this.config = config;
        this.workInitializer = workInitializer;
        this.clock = clock;
        this.guard = guard;
    }

    public static SchedulerFactory create(ValueProvider<Executor> executor, ValueProvider<SchedulerConfig> config, ValueProvider<WorkInitializer> workInitializer, ValueProvider<Clock> clock, ValueProvider<Guard> guard) {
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
