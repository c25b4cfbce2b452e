/*
 * Stores four integer edges; width and height subtract them directly, so swapped edges give
 * negative sizes.
 */
package unnamed;

public final class Bounds {
    public int left;
    public int right;
    public int top;
    public int bottom;

    public final int height() {
        return bottom - top;
    }

    public final int width() {
        return right - left;
    }
}
