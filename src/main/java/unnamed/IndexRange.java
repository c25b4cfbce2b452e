/*
 * Abstract span given by start and length with per-index lookup; rangeAfter begins where another
 * ends, e.g. start 3, length 4 gives 7.
 */
package unnamed;

public abstract class IndexRange {
    public final int length;
    public final int start;

    public abstract Object itemAt(int index);

    public IndexRange(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public static IndexPosition rangeAfter(IndexRange other) {
        return new IndexPosition(other.start + other.length, 1);
    }

    public static IndexPosition emptyRange() {
        return new IndexPosition(0, 1);
    }
}
