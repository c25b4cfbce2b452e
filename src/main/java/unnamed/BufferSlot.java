/*
 * An entry tied to one index of a shared buffer's array. b() locks the buffer and, if this entry
 * still occupies its slot, passes that slot to z68.c and then calls g().
 */
package unnamed;

public final class BufferSlot implements xd2 {
    public final y68 buffer;
    public final long index;
    public final Object value;
    public final hy0 continuation;

    public BufferSlot(y68 buffer, long index, Object value, hy0 continuation) {
        this.buffer = buffer;
        this.index = index;
        this.value = value;
        this.continuation = continuation;
    }

    @Override
    public final void b() {
        y68 sharedBuffer = this.buffer;
        synchronized (sharedBuffer) {
            if (this.index >= sharedBuffer.l()) {
                Object[] objArr = sharedBuffer.q;
                objArr.getClass();
                // Only clear the slot if it still holds this entry
                if (objArr[((int) this.index) & (objArr.length - 1)] == this) {
                    z68.c(objArr, this.index, z68.a);
                    sharedBuffer.g();
                }
            }
        }
    }
}
