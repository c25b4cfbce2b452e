/*
 * Pairs a target object with an index, passing the position up to PositionedBase.
 */
package unnamed;

public final class PositionedTarget extends PositionedBase {

    public final int index;
    public final Object target;

    public PositionedTarget(Object target, int index, int position) {
        super(position);
        this.target = target;
        this.index = index;
    }
}
