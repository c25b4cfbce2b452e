/*
 * Holds an AppComponent as an injection source. It has no behaviour beyond storing it.
 */
package unnamed;

public final class ScopedHolder implements InjectionSource, ScopedSource {
    public final AppComponent source;

    public ScopedHolder(AppComponent source) {
        this.source = source;
    }
}
