/*
 * Supplies four float values named after the corners of a rectangle.
 */
package unnamed;

public interface FourFloatSource {
    float getTopLeft();

    float getTopRight();

    float getBottomRight();

    float getBottomLeft();
}
