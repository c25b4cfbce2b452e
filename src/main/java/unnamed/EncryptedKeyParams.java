/*
 * Stores four key byte arrays and passes true and the size tier to ChunkBase.
 */
package unnamed;

public final class EncryptedKeyParams extends ChunkBase {

    public final byte[] keyA;
    public final byte[] keyB;
    public final byte[] keyC;
    public final byte[] keyD;

    public EncryptedKeyParams(SizeTier sizeTier, byte[] ka, byte[] kb, byte[] kc, byte[] kd) {
        super(true, sizeTier);
        // Each array goes through AtomicHelper.copy before it is stored.
        this.keyA = AtomicHelper.copy(ka);
        this.keyB = AtomicHelper.copy(kb);
        this.keyC = AtomicHelper.copy(kc);
        this.keyD = AtomicHelper.copy(kd);
    }
}
