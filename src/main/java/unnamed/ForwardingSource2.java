/*
 * Wraps another Source2 and passes close, read and timeout through to it unchanged. Subclasses can
 * override read or close to intercept data, but timeout is final and always comes from the
 * delegate.
 */
package unnamed;

public abstract class ForwardingSource2 implements Source2 {
    public final Source2 delegate;

    public ForwardingSource2(Source2 source2) {
        source2.getClass();
        this.delegate = source2;
    }

    @Override
    public void close() {
        try {
            this.delegate.close();
        } catch (Throwable thrown) {
            // Any failure from the delegate's close reaches the caller as the same throwable, not
            // wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public long read(long j, Buffer3 buffer3) {
        // The buffer is null-checked here before the call reaches the delegate.
        buffer3.getClass();
        return this.delegate.read(j, buffer3);
    }

    @Override
    public final IoTimeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final String toString() {
        // Printed as the subclass's simple name around the delegate, for example Name(delegate).
        return getClass().getSimpleName() + '(' + this.delegate + ')';
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
