package unnamed;

/** A wrapper for a {@link CaptureCallbacks} that clips buffers of its wrapped {@link CaptureCallbacks}. */
public final class ClippingSampleStream implements CaptureCallbacks {

  public final CaptureCallbacks stream;
  public final MediaPeriodHolder mediaPeriod;

  /**
   * Once set, reads report end of stream without reaching the wrapped stream, and reset() leaves
   * it set.
   */
  public boolean sentEndOfStream;

  /**
   * Creates the clipping sampler stream.
   *
   * @param mediaPeriod The owning {@link MediaPeriodHolder}.
   * @param stream The wrapped {@link CaptureCallbacks}.
   */
  public ClippingSampleStream(MediaPeriodHolder mediaPeriod, CaptureCallbacks stream) {
    this.mediaPeriod = mediaPeriod;
    this.stream = stream;
  }

  // Result codes: -3 nothing read, -4 buffer read, -5 format read; flag 4 marks end of stream.
  @Override
  public final int readSample(
      FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
    // A finished period reads nothing and never touches the wrapped stream.
    if (mediaPeriod.isDone()) {
      return -3;
    }
    if (sentEndOfStream) {
      buffer.flags = 4;
      return -4;
    }
    long mediaPeriodStartUs = mediaPeriod.getStartUs();
    int result = stream.readSample(formatHolder, buffer, readFlags);
    if (result == -5) {
      FormatWrapper format = (FormatWrapper) formatHolder.value;
      int encoderPadding = format.encoderPadding;
      int encoderDelay = format.encoderDelay;
      // A format with no delay and no padding passes through unchanged. Otherwise the holder gets
      // a rebuilt copy.
      if (encoderDelay != 0 || encoderPadding != 0) {
        // Encoder delay is dropped when the period is clipped at a nonzero start.
        if (mediaPeriod.startUs != 0) {
          encoderDelay = 0;
        }
        // Encoder padding is dropped when the period is clipped at its end.
        if (mediaPeriod.endUs != Long.MIN_VALUE) {
          encoderPadding = 0;
        }
        FormatBuilder builder = format.buildUpon();
        builder.encoderDelay = encoderDelay;
        builder.encoderPadding = encoderPadding;
        formatHolder.value = new FormatWrapper(builder);
        return -5;
      }
      return -5;
    }
    long endUs = mediaPeriod.endUs;
    // With endUs 5000000, a buffer at 5000000 becomes end of stream. So does an empty read when
    // start is Long.MIN_VALUE and no keys are awaited.
    if (endUs != Long.MIN_VALUE
          && ((result == -4 && buffer.timeUs >= endUs)
              || (result == -3
                  && mediaPeriodStartUs == Long.MIN_VALUE
                  && !buffer.waitingForKeys))) {
      // Cleared so the clipped sample's data is not delivered along with the end flag.
      buffer.clear();
      buffer.flags = 4;
      sentEndOfStream = true;
      return -4;
    }
    return result;
  }

  @Override
  public final void reset() {
    stream.reset();
  }

  @Override
  public final int seekTo(long timeUs) {
    if (mediaPeriod.isDone()) {
      return -3;
    }
    return stream.seekTo(timeUs);
  }

  @Override
  public final boolean isReady() {
    return !mediaPeriod.isDone() && stream.isReady();
  }

}
