/*
 * A read-only copy of a snapshot. The constructor copies the source's id, title, creation time,
 * contents, state, three flags and description, and pairs them with a SourceRef. Reassigning the
 * source's fields later does not change this copy, but contents and state still point to the same
 * objects as the source.
 */
package unnamed;

public final class ImmutableSnapshot {
    public final SourceRef source;
    public final String id;
    public final String title;
    public final long createdAt;
    public final ContentList contents;
    public final SnapshotState state;
    public final boolean isSelected;
    public final boolean isSynced;
    public final String description;
    public final boolean isArchived;

    public ImmutableSnapshot(SnapshotSource snapshotSource, SourceRef source) {
        this.source = source;
        this.id = snapshotSource.id;
        this.title = snapshotSource.title;
        this.createdAt = snapshotSource.createdAt;
        this.contents = snapshotSource.contents;
        this.state = snapshotSource.state;
        this.isSelected = snapshotSource.isSelected;
        this.isSynced = snapshotSource.isSynced;
        this.description = snapshotSource.description;
        this.isArchived = snapshotSource.isArchived;
    }
}
