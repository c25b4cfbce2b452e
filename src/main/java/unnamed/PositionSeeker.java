package unnamed;

import androidx.media3.common.ParserException;

import java.io.EOFException;

/**
 * Seeks within a stream and reads timestamps from its input.
 */
public interface PositionSeeker {

  SeekMap getSeekMap();

  /**
   * Moves the next read to the given time in microseconds.
   */
  void seek(long timeUs);

  /**
   * Reads from the given input and returns a position.
   *
   * @throws ParserException If the data is malformed.
   * @throws EOFException If the end of input was encountered.
   */
  long readTimestamp(DataSource2 input) throws ParserException, EOFException;
}
