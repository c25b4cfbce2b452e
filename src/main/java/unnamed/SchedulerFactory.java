/*
 * On each get, takes an executor, two schedulers and a content clip from its providers and wraps
 * them in a new BuilderHolder.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements ObjectFactory {
    public final ProviderSource2 executorProvider;
    public final ProviderSource2 serviceProvider;
    public final ValueProvider clientProvider;
    public final ProviderSource2 dispatcherProvider;

    public SchedulerFactory(ProviderSource2 executorProvider, ProviderSource2 serviceProvider, ValueProvider clientProvider, ProviderSource2 dispatcherProvider) {
        this.executorProvider = executorProvider;
        this.serviceProvider = serviceProvider;
        this.clientProvider = clientProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public final Object get() {
        // Each provider is queried on every call. A provider yielding another type causes a
        // ClassCastException here.
        return new BuilderHolder((Executor) this.executorProvider.get(), (Scheduler) this.serviceProvider.get(), (ContentClip) this.clientProvider.get(), (Scheduler) this.dispatcherProvider.get(), 23);
    }
}
