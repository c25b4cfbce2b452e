package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {

  public final Charset charset;
  public final FileInputStream stream;
  public byte[] buffer;
  public int bufferPos;
  public int bufferEnd;

  /**
   * Constructs a new {@code LineReader}.
   *
   * @param stream  an open stream containing the data to process.
   * @param charset the character encoding to be used; only the supported
   *                encoding is accepted.
   */
  public LineReader(FileInputStream stream, Charset charset) {
    if (charset == null) throw new NullPointerException();
    // Any charset other than Charsets.SUPPORTED is rejected; a null charset throws
    // NullPointerException first.
    if (!charset.equals(Charsets.SUPPORTED)) {
      ExceptionHelper.illegalArgument("Unsupported encoding");
      throw null;
    }
    this.stream = stream;
    this.charset = charset;
    buffer = new byte[8192];
  }

  /**
   * Reads a single line from this reader. Lines end with {@code "\n"} or
   * {@code "\r\n"}; the line terminator is removed from the returned
   * {@code String}.
   *
   * @return the contents of the line.
   * @throws EOFException if the end of the stream is reached before a line end.
   * @throws IOException  if this reader is closed or some other I/O error occurs.
   */
  public String readLine() throws IOException {
    // Locking on stream serializes readLine with close. A null buffer marks the reader as closed.
    synchronized (stream) {
      if (buffer == null) {
        throw new IOException("LineReader is closed");
      }

      // Refill the buffer once it has been consumed
      if (bufferPos >= bufferEnd) {
        int read = stream.read(buffer, 0, buffer.length);
        if (read == -1) {
          throw new EOFException();
        }
        bufferPos = 0;
        bufferEnd = read;
      }

      // If chars in buffer, find line-break and output
      for (int index = bufferPos; index != bufferEnd; ++index) {
        // Byte 10 is '\n'. A directly preceding 13 ('\r') is dropped only when it lies within this
        // line's bytes, so "ab\r\n" yields "ab".
        if (buffer[index] == 10) {
          int pos = index;
          if ((index != bufferPos) && (buffer[index - 1] == 13)) {
            pos--;
          }
          String res = new String(buffer, bufferPos, pos - bufferPos, charset.name());
          // The position moves past the '\n', so the next call starts at the following line.
          bufferPos = (index + 1);
          return res;
        }
      }

      // Reached when the buffered bytes hold no line end. The bytes are accumulated across refills
      // until a '\n' arrives.
      ByteAccumulator out = new ByteAccumulator(this, bufferEnd - bufferPos + 80);
      for (;;) {
        out.write(buffer, bufferPos, bufferEnd - bufferPos);
        // fill bytes after resetting pos and end
        bufferEnd = -1;
        InputStream in = stream;
        int read = in.read(buffer, 0, buffer.length);
        // End of stream before any '\n' throws, so a final unterminated line is never returned.
        if (read == -1) {
          throw new EOFException();
        }
        bufferPos = 0;
        bufferEnd = read;
        for (int index = 0; index != bufferEnd; ++index) {
          if (buffer[index] == 10) {
            if (index != bufferPos) {
              out.write(buffer, bufferPos, index - bufferPos);
            }
            bufferPos = (index + 1);
            return out.toString();
          }
        }
      }
    }
  }

  @Override
  public void close() throws IOException {
    synchronized (stream) {
      // A second close does nothing.
      if (buffer != null) {
        buffer = null;
        stream.close();
      }
    }
  }
}
