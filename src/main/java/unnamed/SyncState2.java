/*
 * Mutable state holding a uw5 buffer, an index starting at -1 and a found flag starting false.
 */
package unnamed;

public final class SyncState2
{
    public final uw5 buffer;
    public int index;
    public boolean found;

    public SyncState2() {
        this.buffer = new uw5();
        this.index = -1;
    }
}
