/*
 * Both toString and the node form come from the subclass's text value.
 */
package unnamed;

public abstract class StringValueBase extends ValueBase {
    @Override
    public final ValueNode toValueNode() {
        return PdfNameKeys.toNode(this.text());
    }

    @Override
    public final String toString() {
        return this.text();
    }
}
