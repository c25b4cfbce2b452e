/*
 * Base class that keeps its tna owner and passes owner.Z to d4.
 */
package unnamed;

public abstract class OwnedHolderBase extends d4 {
    public final tna owner;

    public OwnedHolderBase(final tna owner) {
        super(owner.Z);
        this.owner = owner;
    }
}
