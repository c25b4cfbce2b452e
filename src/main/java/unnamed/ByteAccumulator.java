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
     * Copies array[start, end) onto the end of the buffer, and does nothing while disabled. Growth
     * doubles the needed size: size 10 plus 6 bytes into a 12-byte buffer gives 32.
     */
    public final void append(final int start, final byte[] array, final int end) {
        if (!this.enabled) {
            return;
        }
        final int count = end - start;
        final byte[] buffer = this.buffer;
        final int length = buffer.length;
        final int size = this.size;
        final int needed = size + count;
        if (length < needed) {
            this.buffer = Arrays.copyOf(buffer, needed * 2);
        }
        System.arraycopy(array, start, this.buffer, this.size, count);
        this.size += count;
    }
}
