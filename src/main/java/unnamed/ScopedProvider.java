package unnamed;

@SuppressWarnings({"unchecked","rawtypes"})
public final class ScopedProvider implements ValueProvider {
  // Marks "not yet computed". It is a fresh object, so no delegate result can equal it, and even a
  // null result gets cached.
  public static final Object UNINITIALIZED = new Object();

  public volatile ValueProvider delegate;
  public volatile Object instance;

  /**
   * Returns a scoped provider for the given delegate, or the delegate itself if it is already scoped.
   *
   * @param delegate the provider which produces instances
   */
  public static ScopedProvider of(ProviderFactory2 delegate) {
    // A provider that is already scoped is returned as is, so wrapping twice never adds a second
    // cache.
    if ((Object) delegate instanceof ScopedProvider) {
      return (ScopedProvider) (Object) delegate;
    }
    ScopedProvider provider = new ScopedProvider();
    provider.instance = UNINITIALIZED;
    provider.delegate = delegate;
    return provider;
  }

  /**
   * {@inheritDoc}
   *
   * @throws IllegalStateException if the scoped delegate was invoked recursively and returned a
   * different instance
   */
  @Override
  public final Object get() {
    // double-check idiom
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // If the delegate calls get() again on this thread, it re-enters the lock and runs the
          // delegate a second time.
          result = delegate.get();

          // a recursive call may already have stored a different instance
          Object currentInstance = instance;
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". "
                    + "This is likely due to a circular dependency.");
          }

          instance = result;
          // Once instance is set, no path reads delegate again, so the reference is released.
          delegate = null;
        }
      }
    }
    return result;
  }
}
