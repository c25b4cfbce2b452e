/*
 * Mutable per-position record with a fixed index, plus content, visibility and selection.
 */
package unnamed;

public final class ListSlot {
    public k91 content;
    public final int index;
    public boolean visible;
    public boolean selected;

    public ListSlot(int index) {
        this.index = index;
    }
}
