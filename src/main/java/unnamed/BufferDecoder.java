/*
 * Runs a pool-based decoder. Callers take a free input buffer, fill it, queue it, and later
 * collect decoded output buffers. decodeBuffer pairs the oldest queued input with a free output
 * buffer and calls the subclass's decode. release wakes and joins the DecoderThread started in the
 * constructor. The free-buffer stacks, both queues, the flush and release flags and the stored
 * error are all read and written under lock. A stored decode error is rethrown to the next caller
 * of the dequeue and queue methods.
 */
package unnamed;

import androidx.media3.decoder.DecoderException;

import java.util.ArrayDeque;

public abstract class BufferDecoder implements MediaDecoder {
    /**
     * Input buffer handed out by dequeueInputBuffer and not yet queued or flushed; at most one is
     * outstanding at a time.
     */
    public DecoderInputBuffer availableInput;
    /**
     * Used as a stack: entries below availableInputBufferCount are free, and dequeueInputBuffer
     * pops the top one.
     */
    public final DecoderInputBuffer[] availableInputBuffers;
    /**
     * Stack of free output buffers, counted by availableOutputBufferCount; decodeBuffer pops from
     * it and releaseOutputBuffer pushes back.
     */
    public final DecoderOutputBuffer[] availableOutputBuffers;
    public final DecoderThread decodeThread;
    /**
     * Error from a failed decode, set by decodeBuffer and thrown by later dequeueInputBuffer,
     * enqueueInput and dequeueOutputBuffer calls.
     */
    public DecoderException exception;
    /**
     * Set by flush; decodeBuffer passes it to decode as the reset argument, clears it, and checks
     * it again after decoding so output begun before a flush is dropped.
     */
    public boolean flushed;
    public final Object lock = new Object();
    public final ArrayDeque<DecoderInputBuffer> queHead = new ArrayDeque<>();
    public final ArrayDeque<DecoderOutputBuffer> resultQue = new ArrayDeque<>();
    // Unset start time: no output is skipped.
    public long skipQue = -9223372036854775807L;
    public boolean released;
    public int availableInputBufferCount;
    public int availableOutputBufferCount;

    /**
     * The given arrays are filled in place with buffers from the abstract factories, and the
     * thread starts only after both counts are set. Because the factories are called from this
     * constructor, subclass overrides run before the subclass's own field initialisers.
     */
    public BufferDecoder(DecoderInputBuffer[] inputBuffers, DecoderOutputBuffer[] outputBuffers) {
        this.availableInputBuffers = inputBuffers;
        this.availableInputBufferCount = inputBuffers.length;
        for (int i = 0; i < this.availableInputBufferCount; i++) {
            this.availableInputBuffers[i] = createInputBuffer();
        }
        this.availableOutputBuffers = outputBuffers;
        this.availableOutputBufferCount = outputBuffers.length;
        for (int j = 0; j < this.availableOutputBufferCount; j++) {
            this.availableOutputBuffers[j] = createOutputBuffer();
        }
        DecoderThread thread = new DecoderThread(this);
        this.decodeThread = thread;
        thread.start();
    }

    public abstract DecoderException decode(DecoderInputBuffer inputBuffer, DecoderOutputBuffer outputBuffer, boolean reset);

    public abstract DecoderInputBuffer createInputBuffer();

    public abstract DecoderOutputBuffer createOutputBuffer();

    public abstract DecoderException createUnexpectedException(Throwable error);

    /**
     * Allowed only while every input buffer is free or after a flush, so the new start time cannot
     * apply to inputs already in flight.
     */
    @Override
    public final void setStartTimeUs(long startTimeUs) {
        synchronized (this.lock) {
            Preconditions2.checkState(this.availableInputBufferCount == this.availableInputBuffers.length || this.flushed);
            this.skipQue = startTimeUs;
        }
    }

    /**
     * Example: with a start time of 1,000,000 µs, an input at 999,000 µs is not ready and its
     * output is marked skipped, while 1,000,000 µs is ready.
     */
    public final boolean isReadyAt(long timeUs) {
        boolean ready;
        synchronized (this.lock) {
            long startTimeUs = this.skipQue;
            ready = startTimeUs == -9223372036854775807L || timeUs >= startTimeUs;
        }
        return ready;
    }

    /**
     * Returns null when no input buffer is free. Calling it again before queueing the previous
     * buffer fails the state check.
     */
    @Override
    public final Object dequeueInputBuffer() {
        try {
            DecoderInputBuffer inputBuffer;
            synchronized (this.lock) {
                DecoderException decoderException = this.exception;
                if (decoderException != null) {
                    throw decoderException;
                }
                Preconditions2.checkState(this.availableInput == null);
                int count = this.availableInputBufferCount;
                if (count == 0) {
                    inputBuffer = null;
                } else {
                    DecoderInputBuffer[] inputBuffers = this.availableInputBuffers;
                    int index = count - 1;
                    this.availableInputBufferCount = index;
                    inputBuffer = inputBuffers[index];
                }
                this.availableInput = inputBuffer;
            }
            return inputBuffer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void queueInputBuffer(RecyclerItemHolder realmQuint) {
        enqueueInput(realmQuint);
    }

    /**
     * Only the buffer last handed out may be queued. notify wakes a waiting decodeBuffer only when
     * it can make progress, meaning input is waiting and an output slot is free.
     */
    public final void enqueueInput(DecoderInputBuffer decoderInputBuffer) {
        try {
            synchronized (this.lock) {
                DecoderException decoderException = this.exception;
                if (decoderException != null) {
                    throw decoderException;
                }
                Preconditions2.checkArgument(decoderInputBuffer == this.availableInput);
                this.queHead.addLast(decoderInputBuffer);
                if (!this.queHead.isEmpty() && this.availableOutputBufferCount > 0) {
                    this.lock.notify();
                }
                this.availableInput = null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns results in decode order, or null when none are ready; a stored error takes priority
     * over ready results.
     */
    @Override
    public final DecoderOutputBuffer dequeueOutputBuffer() {
        try {
            synchronized (this.lock) {
                DecoderException decoderException = this.exception;
                if (decoderException != null) {
                    throw decoderException;
                }
                if (!this.resultQue.isEmpty()) {
                    return this.resultQue.removeFirst();
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Clears the buffer and pushes it back on the free stack. Because a free output slot may
     * unblock decoding, it notifies when input is waiting.
     */
    public final void releaseOutputBuffer(DecoderOutputBuffer outputBuffer) {
        synchronized (this.lock) {
            outputBuffer.clear();
            DecoderOutputBuffer[] outputBuffers = this.availableOutputBuffers;
            int i = this.availableOutputBufferCount;
            this.availableOutputBufferCount = i + 1;
            outputBuffers[i] = outputBuffer;
            if (!this.queHead.isEmpty() && this.availableOutputBufferCount > 0) {
                this.lock.notify();
            }
        }
    }

    /**
     * Clears the outstanding input buffer and every queued input and returns them to the free
     * stack, and releases finished but uncollected outputs. A decode already in progress is not
     * interrupted; its output is discarded later because flushed is set.
     */
    @Override
    public final void flush() {
        synchronized (this.lock) {
            this.flushed = true;
            DecoderInputBuffer realmQuint = this.availableInput;
            if (realmQuint != null) {
                realmQuint.clear();
                DecoderInputBuffer[] realmQuintArr = this.availableInputBuffers;
                int i = this.availableInputBufferCount;
                this.availableInputBufferCount = i + 1;
                realmQuintArr[i] = realmQuint;
                this.availableInput = null;
            }
            while (!this.queHead.isEmpty()) {
                DecoderInputBuffer removeFirst = this.queHead.removeFirst();
                removeFirst.clear();
                DecoderInputBuffer[] inputBuffers = this.availableInputBuffers;
                int i2 = this.availableInputBufferCount;
                this.availableInputBufferCount = i2 + 1;
                inputBuffers[i2] = removeFirst;
            }
            while (!this.resultQue.isEmpty()) {
                this.resultQue.removeFirst().release();
            }
        }
    }

    /**
     * Sets released and wakes decodeBuffer so it returns false, then waits for the thread to end.
     * An interrupt while waiting is re-flagged on the current thread instead of propagated.
     */
    @Override
    public final void release() {
        synchronized (this.lock) {
            this.released = true;
            this.lock.notify();
        }
        try {
            this.decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Performs one unit of work and returns false when released or after a decode error, true
     * otherwise. The decode itself runs outside the lock so callers can queue and dequeue
     * meanwhile.
     */
    public final boolean decodeBuffer() throws InterruptedException {
        DecoderInputBuffer inputBuffer;
        DecoderOutputBuffer outputBuffer;
        boolean flushed;
        synchronized (this.lock) {
            // A loop rather than a single wait, so a wakeup without work available goes back to
            // waiting.
            while (!this.released && (this.queHead.isEmpty() || this.availableOutputBufferCount <= 0)) {
                this.lock.wait();
            }
            if (this.released) {
                return false;
            }
            inputBuffer = this.queHead.removeFirst();
            DecoderOutputBuffer[] outputBuffers = this.availableOutputBuffers;
            int i = this.availableOutputBufferCount - 1;
            this.availableOutputBufferCount = i;
            outputBuffer = outputBuffers[i];
            flushed = this.flushed;
            this.flushed = false;
        }
        // An input with flag 4 is not decoded; only that flag is copied to the output.
        if (inputBuffer.hasFlag(4)) {
            outputBuffer.flags |= 4;
        } else {
            outputBuffer.timeUs = inputBuffer.timeUs;
            if (inputBuffer.hasFlag(134217728)) {
                outputBuffer.flags |= 0x8000000;
            }
            if (!isReadyAt(inputBuffer.timeUs)) {
                outputBuffer.skipped = true;
            }
            DecoderException decodeException;
            try {
                decodeException = decode(inputBuffer, outputBuffer, flushed);
            } catch (RuntimeException e) {
                decodeException = createUnexpectedException(e);
            } catch (OutOfMemoryError e2) {
                decodeException = createUnexpectedException(e2);
            }
            if (decodeException != null) {
                synchronized (this.lock) {
                    this.exception = decodeException;
                }
                return false;
            }
        }
        synchronized (this.lock) {
            // A flush during decode sets flushed again, so that output and skipped outputs are
            // released instead of queued; in every case the input goes back to the free stack.
            if (this.flushed) {
                outputBuffer.release();
            } else if (outputBuffer.skipped) {
                outputBuffer.release();
            } else {
                this.resultQue.addLast(outputBuffer);
            }
            inputBuffer.clear();
            this.availableInputBuffers[this.availableInputBufferCount++] = inputBuffer;
        }
        return true;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
