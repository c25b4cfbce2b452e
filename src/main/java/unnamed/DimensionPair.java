/*
 * Final AbstractDimension subclass that hands both int arguments straight to its superclass
 * constructor.
 */
package unnamed;

public final class DimensionPair extends AbstractDimension {
    public DimensionPair(int i, int i2) {
        super(i, i2);
    }
}
