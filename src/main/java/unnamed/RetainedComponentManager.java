/*
 * Lazily builds a ViewModel through a provider keyed to the factory holder and caches one value
 * from it, using double-checked locking so concurrent callers share a single instance.
 */
package unnamed;

import android.content.Context;

public final class RetainedComponentManager implements ComponentManager {
    public final Object lock = new Object();

    public final FragmentLifecycleHolder factoryAlias;

    public volatile LazyOwner cachedValue;

    public final FragmentLifecycleHolder factory;

    public RetainedComponentManager(FragmentLifecycleHolder factory) {
        this.factory = factory;
        this.factoryAlias = factory;
    }

    public static ViewModelProvider createViewModel(ViewModelStoreOwner storeOwner, Context context) {
        // reads ViewModelProvider's static state before building the provider
        Object providerState = ViewModelProvider.c;
        AppViewModelFactory factory = new AppViewModelFactory(context, 0);
        // Throws NullPointerException early when storeOwner is null.
        storeOwner.getClass();
        ViewModelStore viewModelStore = storeOwner.getViewModelStore();

        CreationExtras extras;
        // Owners without default creation extras fall back to a shared static extras value.
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            extras = ((HasDefaultViewModelProviderFactory) storeOwner).getDefaultViewModelCreationExtras();
        } else {
            extras = fn1.b;
        }
        return new ViewModelProvider(viewModelStore, factory, extras);
    }

    @Override
    public final Object a() {
        // The volatile read lets callers skip the lock once a value is cached; the second check
        // inside the lock stops two threads from both building it.
        if (cachedValue == null) {
            synchronized (lock) {
                if (cachedValue == null) {
                    // The same holder serves as both the view model store owner and the context.
                    ViewModelProvider provider = createViewModel(factory, factoryAlias);
                    d9 viewModel = (d9) provider.f0(nf7.a.b(d9.class));
                    cachedValue = viewModel.b;
                }
            }
        }
        return cachedValue;
    }
}
