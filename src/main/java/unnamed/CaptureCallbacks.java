/*
 * Contract for reading samples, resetting, seeking, and reporting readiness.
 */
package unnamed;

public interface CaptureCallbacks {
  int readSample(SampleFormatHolder formatHolder, SampleInputBuffer buffer, int i);

  void reset();
  int seekTo(long j);

  boolean isReady();
}
