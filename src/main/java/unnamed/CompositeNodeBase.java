/*
 * Abstract adapter helper base that adds an array of child NodeEntry items.
 */
package unnamed;

public abstract class CompositeNodeBase extends BaseAdapterHelper {
    public NodeEntry[] children;
}
