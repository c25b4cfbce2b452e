/*
 * Adds six three-dimensional short arrays and one byte array to ChunkBase, passing both
 * constructor arguments straight to it.
 */
package unnamed;

public final class VoxelChunk extends ChunkBase {
    public short[][][] heights;
    public short[][][] densities;
    public byte[] flags;
    public short[][][] surface;
    public short[][][] biomes;
    public short[][][] corners;
    public short[][][] normals;

    public VoxelChunk(boolean autoFill, ChunkSource source) {
        super(autoFill, source);
    }
}
