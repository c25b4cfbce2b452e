/*
 * Shares one zero-length ByteSlice over an empty array at offset zero.
 */
package unnamed;

public abstract class EmptyBufferHolder {
    public static final ByteSlice EMPTY = new ByteSlice(new byte[0], 0, 0);
}
