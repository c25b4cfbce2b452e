/*
 * Reads the wrapped key's name once, at construction. getName then returns that stored value
 * instead of asking the key again.
 */
package unnamed;

public final class NamedSource extends SourceBase {
    public final PrefixedKey source;
    public final String name;

    public NamedSource(PrefixedKey source) {
        super();
        this.source = source;
        this.name = source.getName();
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
