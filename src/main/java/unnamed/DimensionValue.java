/*
 * Immutable dimension subtype whose only state is one float fixed at construction.
 */
package unnamed;

public final class DimensionValue extends DimensionBase {

    public final float value;

    public DimensionValue(float value) {
        this.value = value;
    }
}
