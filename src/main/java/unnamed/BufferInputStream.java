/*
 * Adapts a ByteBufferSource to the InputStream API by forwarding availability, mark, reset, close,
 * reads and skips to that source, and reports end of stream as -1 once the source has no bytes
 * left.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BufferInputStream extends InputStream implements KnownLengthStream {
   public ByteBufferSource buffer;

   @Override
   public final int available() {
      return this.buffer.remaining();
   }

   @Override
   public final void close() throws IOException {
      this.buffer.close();
   }

   @Override
   public final void mark(int readLimit) {
      // The read limit is ignored; how long the mark stays valid depends only on the source.
      this.buffer.mark();
   }

   @Override
   public final boolean markSupported() {
      return this.buffer.markSupported();
   }

   @Override
   public final int read() {
      if (this.buffer.remaining() == 0) {
         return -1;
      } else {
         // Masking turns a signed byte into 0..255, so a 0xFF byte returns 255 rather than the -1
         // end-of-stream value.
         return this.buffer.readByte() & 0xFF;
      }
   }

   @Override
   public final int read(byte[] bytes, int offset, int length) {
      if (this.buffer.remaining() == 0) {
         return -1;
      } else {
         // Clamps the copy to what remains: asking for 100 bytes with 30 left copies 30 and
         // returns 30.
         int count = Math.min(this.buffer.remaining(), length);
         this.buffer.readBytes(offset, bytes, count);
         return count;
      }
   }

   @Override
   public final void reset() {
      this.buffer.reset();
   }

   @Override
   public final long skip(long n) {
      ByteBufferSource source = this.buffer;
      int count = (int)Math.min((long)source.remaining(), n);
      source.skipBytes(count);
      return (long)count;
   }
}
