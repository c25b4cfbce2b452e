/*
 * Keeps one SourceSpec and, on each create call, builds a new SourceEntry for it with kind
 * EntryKind.DEFAULT.
 */
package unnamed;

public final class SourceFactoryHolder extends EntryFactory {

    public final SourceSpec source;

    public SourceFactoryHolder(SourceSpec source) {
        this.source = source;
    }

    @Override
    public final SourceEntry create() {
        return new SourceEntry(EntryKind.DEFAULT, this.source);
    }
}
