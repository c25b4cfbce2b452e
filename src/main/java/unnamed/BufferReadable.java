/*
 * Adapts a SegmentedBuffer to the BufferBase reading interface, taking bytes from the wrapped
 * buffer as they are read, skipped or written out. When readFully, readUnsignedByte or skipBytes
 * runs out of data, the failure is logged through ErrorLog and not thrown, so callers get a
 * partial or zero result. writeTo can still throw IOException, and ByteBuffer reads are
 * unsupported.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class BufferReadable extends BufferBase {
   public final SegmentedBuffer buffer;

   public BufferReadable(SegmentedBuffer buffer) {
      super();
      this.buffer = buffer;
   }

   @Override
   public final void close() {
      this.buffer.clear();
   }

   @Override
   public final BufferBase slice(int length) {
      // The slice gets its own SegmentedBuffer, so closing the slice clears only that buffer and
      // leaves this one untouched.
      SegmentedBuffer sliced = new SegmentedBuffer();
      sliced.copyFrom(length, this.buffer);
      return new BufferReadable(sliced);
   }

   @Override
   public final void readFully(int offset, byte[] dest, int length) {
      // Loops because one read may return fewer bytes than asked. On -1 it logs the remaining
      // count and stops, leaving the rest of dest unfilled. For example, length 10 with reads of 6
      // and then -1 logs "EOF trying to read 4 bytes".
      while (length > 0) {
         int read = this.buffer.read(dest, offset, length);
         if (read == -1) {
            ErrorLog.logError(CodeHelpers.concatWithInt(length, "EOF trying to read ", " bytes"));
            break;
         }

         length -= read;
         offset += read;
      }

   }

   @Override
   public final void writeTo(OutputStream stream, int length) throws IOException {
      this.buffer.writeTo(stream, length);
   }

   @Override
   public final int length() {
      return (int)this.buffer.size;
   }

   @Override
   public final void readBuffer(ByteBuffer target) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final int readUnsignedByte() {
      int value;
      try {
         // readByte() can throw EOFException without declaring it
         if (false) {
            throw (EOFException)null;
         }

         // Masking with 255 maps the signed byte to 0..255. At end of data the method returns 0,
         // which looks the same as a real zero byte.
         value = this.buffer.readByte() & 255;
      } catch (EOFException e) {
         ErrorLog.logError(e.getMessage());
         return 0;
      }

      return value;
   }

   @Override
   public final void skipBytes(int length) {
      try {
         // skip() can throw EOFException without declaring it
         if (false) {
            throw (EOFException)null;
         }

         this.buffer.skip(length);
      } catch (EOFException e) {
         ErrorLog.logError(e.getMessage());
      }

   }
}
