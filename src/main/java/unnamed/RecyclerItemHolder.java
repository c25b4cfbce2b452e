/*
 * Adds a mutable itemId to hx1 and passes the integer through.
 */
package unnamed;

public class RecyclerItemHolder extends hx1 {
    public long itemId;

    public RecyclerItemHolder(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }
}
