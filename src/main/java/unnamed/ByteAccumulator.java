package unnamed;

import java.util.Arrays;

public final class ByteAccumulator
{
    public static final byte[] START_CODE;
    public byte[] buffer;
    public boolean enabled;
    public int flags;
    public int offset;
    public int size;

    static {
        START_CODE = new byte[] { 0, 0, 1 };
    }

    /**
     * Copies array[n, n2) onto the end of the buffer, and does nothing while disabled. Growth
     * doubles the needed size: size 10 plus 6 bytes into a 12-byte buffer gives 32.
     */
    public final void append(final int n, final byte[] array, final int n2) {
        if (!this.enabled) {
            return;
        }
        final int n3 = n2 - n;
        final byte[] buffer = this.buffer;
        final int length = buffer.length;
        final int size = this.size;
        final int n4 = size + n3;
        if (length < n4) {
            this.buffer = Arrays.copyOf(buffer, n4 * 2);
        }
        System.arraycopy(array, n, this.buffer, this.size, n3);
        this.size += n3;
    }
}
