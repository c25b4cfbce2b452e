/*
 * Extends the KeyAddress byte form with three ints taken from the builder (index, layer index and
 * tree index), written over the array the base class produces.
 */
package unnamed;

public final class IndexedKeyBytes extends KeyAddress {
    public final int index;
    public final int layerIndex;
    public final int treeIndex;

    public IndexedKeyBytes(KeyAddressBuilder builder) {
        super(builder);
        this.index = builder.index;
        this.layerIndex = builder.layerIndex;
        this.treeIndex = builder.treeIndex;
    }

    @Override
    public final byte[] toByteArray() {
        byte[] byArray = super.toByteArray();
        // Offsets 16, 20 and 24 are four apart, one slot per int, and are written only after super
        // fills the rest of the array.
        ProtocolUtil.putInt(this.index, byArray, 16);
        ProtocolUtil.putInt(this.layerIndex, byArray, 20);
        ProtocolUtil.putInt(this.treeIndex, byArray, 24);
        return byArray;
    }
}
