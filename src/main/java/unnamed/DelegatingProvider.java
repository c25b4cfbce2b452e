/*
 * Provider that forwards every get call to the wrapped ProviderSource2, without caching the
 * result.
 */
package unnamed;

import com.google.firebase.sessions.dagger.internal.Provider;

public final class DelegatingProvider implements Provider {
    public final ProviderSource2 delegate;

    public DelegatingProvider(ProviderSource2 providerSource) {
        this.delegate = providerSource;
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }
}
