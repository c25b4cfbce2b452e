/*
 * Holds a mutable scale factor with an integer width and height, with no behavior.
 */
package unnamed;

public final class ViewMetrics {

    public float scale;
    public int width;
    public int height;
}
