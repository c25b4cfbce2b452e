/*
 * Component holder that keeps its AppComponent and a double-checked provider for a value from
 * ValueFactory.
 */
package unnamed;

public final class LazyOwner implements InjectorEntryPoint, ComponentEntryPoint, ComponentHolder2
{
    public final LazyOwner self;
    public final ValueProvider lazyValue;
    public final AppComponent component;

    public LazyOwner(AppComponent component)
    {
        this.self = this;
        this.component = component;
        // Wrapping the factory once here gives every read through lazyValue the same provider.
        this.lazyValue = ScopedProviders.doubleCheck(new ValueFactory());
    }
}
