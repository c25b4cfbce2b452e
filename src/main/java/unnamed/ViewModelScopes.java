/*
 * Returns the coroutine scope stored on an owner under a fixed key, and creates and stores one on
 * the first request, so later calls for that owner get the same scope.
 */
package unnamed;

public abstract class ViewModelScopes {
    /**
     * A single monitor shared by every owner; the pool object serves as the lock for
     * getViewModelScope.
     */
    public static final BoundedPool lock = new BoundedPool(3);

    public static final ViewModelScopeHolder getViewModelScope(ScopeOwner owner) {
        owner.getClass();
        // The lookup and the store run under one lock, so two threads asking for the same owner at
        // once get one scope rather than two that overwrite each other.
        synchronized (lock) {
            ViewModelScopeHolder scope = (ViewModelScopeHolder) owner.lookup("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY");
            if (scope != null) {
                return scope;
            }
            // Stays empty when no main dispatcher is available.
            ExecutionContext context = EmptyExecutionContext.INSTANCE;
            try {
                CoroutineContextType coroutineContextType = ConfigDefaults.DEFAULT_OPTIONS;
                context = DispatcherHolder.main.immediate;
            } catch (IllegalStateException unused) {
            } catch (MissingImplementationError unused2) {
            }
            // Joins a fresh job to the main immediate dispatcher, or to the empty context when
            // that lookup threw.
            ViewModelScopeHolder newScope = new ViewModelScopeHolder(context.plus(JobFactory.create()));
            owner.store("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", newScope);
            return newScope;
        }
    }
}
