/*
 * Records a requested width and height and applies them to the current size, swapping the two when
 * swapAxes is set.
 */
package unnamed;

public final class SizeTracker {
    public int height;
    public boolean hasSize;
    public int minHeight;
    public int minWidth;
    public int requestedHeight;
    public int requestedWidth;
    public boolean swapAxes;
    public int width;

    public final void setSize(int width, int height) {
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.hasSize = true;
        if (this.swapAxes) {
            // Integer.MIN_VALUE leaves that dimension as it is: with swapAxes true, setSize(100,
            // Integer.MIN_VALUE) sets height to 100 and keeps width, while the requested fields
            // still store both values as given.
            if (height != Integer.MIN_VALUE) {
                this.width = height;
            }
            if (width != Integer.MIN_VALUE) {
                this.height = width;
            }
        } else {
            if (width != Integer.MIN_VALUE) {
                this.width = width;
            }
            if (height != Integer.MIN_VALUE) {
                this.height = height;
            }
        }
    }
}
