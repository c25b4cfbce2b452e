/*
 * Pairs a TrackGroupInfo node with an index; both fields are final.
 */
package unnamed;

public final class IndexedHolder {
    public final int index;
    public final TrackGroupInfo node;

    public IndexedHolder(TrackGroupInfo node, int index) {
        this.node = node;
        this.index = index;
    }
}
