/*
 * Wraps a FactoryHolder as a Handle, exposing it through the final field wrapped.
 */
package unnamed;

public final class DelegatingHandle implements Handle {
    public final FactoryHolder wrapped;

    public DelegatingHandle(FactoryHolder factoryHolder) {
        this.wrapped = factoryHolder;
    }
}
