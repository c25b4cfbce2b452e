/*
 * Wraps a PrefixedKey and reads its b() once at construction as the name getName returns, so later
 * calls never call b() again.
 */
package unnamed;

public final class SourceNameEntry extends Preconditions3 {
    public final PrefixedKey source;
    public final String name;

    public SourceNameEntry(PrefixedKey source) {
        this.source = source;
        this.name = source.b();
    }

    @Override
    public final String getName() {
        return name;
    }
}
