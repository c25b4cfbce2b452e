/*
 * Walks the bytes of a ByteSequence from index 0 up to the size taken at construction, so bytes
 * added later are not visited.
 */
package unnamed;

public final class ByteSequenceIterator extends ByteIteratorBase {
    public final ByteSequence bytes;
    public int position = 0;
    public final int limit;

    public ByteSequenceIterator(ByteSequence sequence) {
        super(0);
        this.bytes = sequence;
        this.limit = sequence.size();
    }

    @Override
    public final byte nextByte() {
        int i = this.position;
        if (i < this.limit) {
            this.position = i + 1;
            return this.bytes.byteAt(i);
        }
        // Past the end it calls failNoElement, and yields 0 only if that call returns.
        Assertions3.failNoElement();
        return 0;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.position < this.limit;
    }
}
