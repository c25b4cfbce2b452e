/*
 * Adapts writes, flushes and closes in two modes chosen by kind. With kind 0 the target is an
 * AsyncTimeout and the delegate another TimeoutSink: every call is bracketed by enter and exit,
 * and a timeout reported by exit is turned into a timeout exception. With any other kind the
 * target is an OutputStream and the delegate a Timeout whose deadline is checked before each
 * segment is written. All three I/O methods rethrow whatever they catch unchanged through
 * sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;

public final class TimeoutSink implements DataSink {
    /**
     * 0 selects the timeout-wrapping mode; every other value selects the output-stream mode.
     */
    public final int kind;
    /**
     * Holds the wrapped sink in mode 0 and a Timeout otherwise, while target is correspondingly
     * the AsyncTimeout or the OutputStream.
     */
    public final Object delegate;
    public final Object target;

    public TimeoutSink(Object target, Object delegate, int kind) {
        this.kind = kind;
        this.target = target;
        this.delegate = delegate;
    }

    @Override
    public final void close() {
        try {
            Object delegate = this.delegate;
            Object target = this.target;
            switch (this.kind) {
                case 0:
                    AsyncTimeout timeout = (AsyncTimeout) target;
                    TimeoutSink sink = (TimeoutSink) delegate;
                    timeout.enter();
                    try {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            sink.close();
                            Unit unit = Unit.INSTANCE;
                        } catch (IOException e) {
                            // If exit reports the deadline passed, the IOException becomes the
                            // cause of a timeout exception; otherwise it is rethrown as is.
                            throw timeout.exit() ? timeout.newTimeoutException(e) : e;
                        }
                    } catch (Throwable thrown) {
                        // Any other failure still calls exit, so the timeout is not left entered.
                        timeout.exit();
                        throw thrown;
                    }
                    // A call that finished but ran past the deadline still fails, with a timeout
                    // exception that has no cause.
                    if (timeout.exit()) {
                        throw timeout.newTimeoutException(null);
                    }
                    return;
                default:
                    ((OutputStream) target).close();
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void write(long byteCount, SegmentBuffer source) {
        try {
            Object target = this.target;
            Object delegate = this.delegate;
            switch (this.kind) {
                case 0:
                    // byteCount is checked against source.size before any bytes move.
                    RangeChecks.checkOffsetAndCount(source.size, 0L, byteCount);
                    while (true) {
                        long chunk = 0;
                        if (byteCount <= 0) {
                            return;
                        }
                        BufferSegment segment = source.head;
                        // Gather up to 64 KiB of whole segments per write.
                        while (true) {
                            if (chunk >= 65536) {
                                break;
                            }
                            // For example, with 8192-byte segments and byteCount 70000, eight
                            // segments reach 65536 and the first write sends that; the next pass
                            // adds one segment, exceeds the remaining 4464, and is capped to
                            // exactly 4464.
                            chunk += segment.limit - segment.pos;
                            if (chunk >= byteCount) {
                                chunk = byteCount;
                                break;
                            } else {
                                // This loop only measures; it does not remove bytes from source.
                                segment = segment.next;
                            }
                        }
                        AsyncTimeout timeout = (AsyncTimeout) target;
                        TimeoutSink sink = (TimeoutSink) delegate;
                        // Same enter and exit bracketing as close, applied per chunk, so the
                        // timeout covers one chunk write at a time rather than the whole call.
                        timeout.enter();
                        try {
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                sink.write(chunk, source);
                                Unit unit = Unit.INSTANCE;
                            } catch (IOException e) {
                                throw timeout.exit() ? timeout.newTimeoutException(e) : e;
                            }
                        } catch (Throwable thrown) {
                            timeout.exit();
                            throw thrown;
                        }
                        if (timeout.exit()) {
                            throw timeout.newTimeoutException(null);
                        }
                        // byteCount drops by the chunk just handed on, so the outer loop ends once
                        // all requested bytes have been passed to the delegate.
                        byteCount -= chunk;
                    }
                default:
                    RangeChecks.checkOffsetAndCount(source.size, 0L, byteCount);
                    while (true) {
                        if (byteCount <= 0) {
                            return;
                        }
                        ((Timeout) delegate).checkDeadline();
                        BufferSegment segment = source.head;
                        // At most the head segment's readable bytes go out per pass: with pos 100,
                        // limit 8192 and byteCount 5000, count is 5000, pos becomes 5100 and the
                        // segment stays at the head.
                        int count = (int) Math.min(byteCount, segment.limit - segment.pos);
                        ((OutputStream) target).write(segment.data, segment.pos, count);
                        int pos = segment.pos + count;
                        segment.pos = pos;
                        long written = count;
                        byteCount -= written;
                        source.size -= written;
                        // A fully drained segment is unlinked from the head and returned to the
                        // recycler; a partly drained one remains for the next call.
                        if (pos == segment.limit) {
                            source.head = segment.pop();
                            SegmentRecycler.recycle(segment);
                        }
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void flush() {
        try {
            Object delegate = this.delegate;
            Object target = this.target;
            switch (this.kind) {
                case 0:
                    AsyncTimeout timeout = (AsyncTimeout) target;
                    TimeoutSink sink = (TimeoutSink) delegate;
                    timeout.enter();
                    try {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            sink.flush();
                            Unit unit = Unit.INSTANCE;
                        } catch (IOException e) {
                            throw timeout.exit() ? timeout.newTimeoutException(e) : e;
                        }
                    } catch (Throwable thrown) {
                        timeout.exit();
                        throw thrown;
                    }
                    if (timeout.exit()) {
                        throw timeout.newTimeoutException(null);
                    }
                    return;
                default:
                    ((OutputStream) target).flush();
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Timeout timeout() {
        switch (this.kind) {
            case 0:
                return (AsyncTimeout) this.target;
            default:
                return (Timeout) this.delegate;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "AsyncTimeout.sink(" + ((TimeoutSink) this.delegate) + ")";
            default:
                return "sink(" + ((OutputStream) this.target) + ")";
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
