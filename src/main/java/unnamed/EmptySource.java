/*
 * Source with no data: V returns -1 without touching the sink, and close does nothing.
 */
package unnamed;

public final class EmptySource implements dg8 {
    @Override
    public final void close() {
    }

    @Override
    public final long V(long j, yi0 sink) {
        return -1;
    }

    @Override
    public final g59 i() {
        return g59.d;
    }
}
