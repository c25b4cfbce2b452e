/*
 * Makes an owned copy of one encoded sample from another EncodedBuffer. The constructor copies the
 * source's metadata and its valid byte range into a new heap buffer, and builds a FailureCallback
 * that close() later completes with null. The accessors answer from the copied BufferInfo and
 * buffer, not from the source.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecOutputBuffer implements EncodedBuffer {
    public final MediaCodec.BufferInfo bufferInfo;
    public final ByteBuffer data;
    public final FailureCallback resource;

    public CodecOutputBuffer(EncodedBuffer source) {
        MediaCodec.BufferInfo sourceInfo = source.getBufferInfo();
        MediaCodec.BufferInfo bufferInfo2 = new MediaCodec.BufferInfo();
        // Offset becomes 0 because the copy starts at the front of its own buffer; size, timestamp
        // and flags carry over unchanged.
        bufferInfo2.set(0, sourceInfo.size, sourceInfo.presentationTimeUs, sourceInfo.flags);
        this.bufferInfo = bufferInfo2;
        ByteBuffer sourceBuffer = source.getByteBuffer();
        // The source buffer's position and limit are moved to its valid range, so offset 100 and
        // size 50 select bytes 100 to 149. Copying then advances its position to that limit, which
        // leaves the source buffer changed.
        MediaCodec.BufferInfo currentInfo = source.getBufferInfo();
        ((Buffer) sourceBuffer).position(currentInfo.offset);
        ((Buffer) sourceBuffer).limit(currentInfo.offset + currentInfo.size);
        ByteBuffer allocate = ByteBuffer.allocate(currentInfo.size);
        allocate.order(sourceBuffer.order());
        allocate.put(sourceBuffer);
        ((Buffer) allocate).flip();
        this.data = allocate;
        AtomicReference atomicReference = new AtomicReference();
        FailureCallback completer = new FailureCallback();
        ResolvableResult cancellation = new ResolvableResult();
        completer.cancellationFuture = cancellation;
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        completer.tag = Comparisons.class;
        try {
            atomicReference.set(completer);
            completer.tag = "Data closed";
        } catch (Exception e) {
            future.setException(e);
        }
        FailureCallback failureCallback = (FailureCallback) atomicReference.get();
        failureCallback.getClass();
        this.resource = failureCallback;
    }

    @Override
    public final MediaCodec.BufferInfo getBufferInfo() {
        return this.bufferInfo;
    }

    @Override
    public final boolean isKeyFrame() {
        // Bit 1 is MediaCodec's BUFFER_FLAG_KEY_FRAME.
        return (this.bufferInfo.flags & 1) != 0;
    }

    @Override
    public final ByteBuffer getByteBuffer() {
        return this.data;
    }

    @Override
    public final long getPresentationTimeUs() {
        return this.bufferInfo.presentationTimeUs;
    }

    @Override
    public final void close() {
        this.resource.set(null);
    }

    @Override
    public final long size() {
        return (long) this.bufferInfo.size;
    }
}
