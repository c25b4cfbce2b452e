/*
 * Decompresses deflate data from a buffered source into a segment-based sink using
 * java.util.zip.Inflater. When the inflater needs input, read gives it the source's head segment,
 * then inflates into the sink's tail segment. Afterward it skips from the source exactly the bytes
 * the inflater consumed, and bufferBytesHeldByInflater tracks the rest across calls. read returns
 * the bytes produced, returns -1 once the inflater finishes or needs a dictionary, and throws
 * EOFException if the source runs dry first.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements Source2 {
  public final RealBufferedSource source;

  public final Inflater inflater;

  /**
   * Bytes of the source's head segment that have been handed to the inflater but not yet skipped
   * from the source.
   */
  public int bufferBytesHeldByInflater;

  public boolean closed;

  public InflaterSource(RealBufferedSource source, Inflater inflater) {
    this.source = source;
    this.inflater = inflater;
  }

  @Override
  public long read(long byteCount, Buffer3 sink) {
    try {
      while (byteCount >= 0L) {
        if (closed) {
          CoroutineErrors.checkNotClosed("closed");
          return 0L;
        }

        long bytesRead;
        if (byteCount != 0L) {
          try {
            Segment tail = sink.writableSegment(1);
            // Inflates at most what fits in the tail segment's 8192-byte array; e.g. a limit of
            // 8000 and a byteCount of 1000 allow 192 bytes.
            int maxToCopy = (int) Math.min(byteCount, (long) (8192 - tail.limit));
            if (inflater.needsInput() && !this.source.exhausted()) {
              Segment head = source.buffer.head;
              bufferBytesHeldByInflater = head.limit - head.pos;
              inflater.setInput(head.data, head.pos, bufferBytesHeldByInflater);
            }
            int bytesInflated = inflater.inflate(tail.data, tail.limit, maxToCopy);

            // Skips only the bytes the inflater consumed; e.g. 100 held with 30 remaining skips 70
            // and leaves 30 held, so input the inflater has not read stays in the source.
            int inflatedBytesRemaining = bufferBytesHeldByInflater;
            if (inflatedBytesRemaining != 0) {
              inflatedBytesRemaining -= inflater.getRemaining();
              bufferBytesHeldByInflater -= inflatedBytesRemaining;
              source.skip((long) (inflatedBytesRemaining));
            }

            if (bytesInflated > 0) {
              tail.limit += bytesInflated;
              sink.size += (long) bytesInflated;
              bytesRead = (long) bytesInflated;
            } else {
              // A tail segment that received nothing and is still empty is popped and recycled
              // rather than left in the sink.
              if (tail.pos == tail.limit) {
                sink.head = tail.pop();
                SegmentPool.recycle(tail);
              }
              bytesRead = 0L;
            }
          } catch (DataFormatException e) {
            // Corrupt compressed data surfaces as an IOException.
            throw new IOException(e);
          }
        } else {
          bytesRead = 0L;
        }

        if (bytesRead > 0L) {
          return bytesRead;
        }

        // When nothing was produced but the stream is unfinished, the loop runs again to feed more
        // input; an exhausted source at this point means the data was cut short.
        if (!inflater.finished() && !inflater.needsDictionary()) {
          if (this.source.exhausted()) {
            throw new EOFException("source exhausted prematurely");
          }
          continue;
        }
        return -1L;
      }

      Unreachable.require("byteCount < 0: " + byteCount);
      return 0L;
    } catch (Throwable e) {
      // Rethrows the original throwable unchanged through rethrowUnchecked.
      throw rethrowUnchecked(e);
    }
  }

  @Override
  public void close() {
    // The closed flag makes repeated calls skip ending the inflater and closing the source again.
    if (!closed) {
      inflater.end();
      closed = true;
      source.close();
    }
  }

  @Override
  public Timeout timeout() {
    return source.upstream.timeout();
  }

  // Rethrows checked exceptions that the interface method does not declare.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
