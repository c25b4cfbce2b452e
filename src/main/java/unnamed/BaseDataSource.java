/*
 * Tracks the spec of the current transfer and forwards transfer events to each registered
 * bandwidth meter. transferStarted stores the spec and opens a sample on each meter,
 * bytesTransferred adds bytes to the open sample, and transferEnded closes it, feeds a bitrate
 * sample and clears the spec, so calls must come in that order. Only network sources count, and
 * only for specs without the 8 bit in their flags. Each meter is updated while holding that
 * meter's lock.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/**
 * Base implementation for {@link ReadableSource} that reports transfers to its {@link
 * TransferBandwidthMeter}s.
 *
 */
public abstract class BaseDataSource implements ReadableSource {

    public final boolean isNetwork;
    /**
     * Registered meters, each at most once; listenerCount mirrors the list size and bounds every
     * loop.
     */
    public final ArrayList listeners;
    public int listenerCount;
    /**
     * Spec of the transfer in progress, set by transferStarted and cleared by transferEnded;
     * bytesTransferred and transferEnded read it, so they belong between those two calls.
     */
    public DataSpec dataSpec;

    /** @param isNetwork     Whether the data source loads data through a network. */
    public BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
        listeners = new ArrayList(1);
    }

    @Override
    public final void addTransferListener(TransferBandwidthMeter transferListener) {
        Objects.requireNonNull(transferListener);
        // A meter added twice is kept once, so it is notified once per event.
        if (!listeners.contains(transferListener)) {
            listeners.add(transferListener);
            listenerCount++;
        }
    }

    /**
     * Notifies all listeners that bytes were transferred.
     *
     * @param bytesTransferred Number of bytes transferred.
     */
    public final void bytesTransferred(int bytesTransferred) {
        DataSpec dataSpec = this.dataSpec;
        String debugInfo = DeviceInfo.DEBUG_INFO;
        for (int i = 0; i < listenerCount; i++) {
            TransferBandwidthMeter listener = (TransferBandwidthMeter) listeners.get(i);
            boolean isNetwork = this.isNetwork;
            synchronized (listener) {
                BitrateTable estimates = TransferBandwidthMeter.DEFAULT_ESTIMATES;
                // Only network sources update the meter, and specs with the 8 bit set in flags are
                // skipped.
                if (isNetwork && (dataSpec.flags & 8) != 8) {
                    listener.sampleBytesTransferred += (long) bytesTransferred;
                }
            }
        }
    }

    /**
     * Notifies all listeners that a transfer has started.
     *
     * @param dataSpec The data spec of the transfer.
     */
    public final void transferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        for (int i = 0; i < listenerCount; i++) {
            TransferBandwidthMeter listener = (TransferBandwidthMeter) listeners.get(i);
            boolean isNetwork = this.isNetwork;
            synchronized (listener) {
                BitrateTable estimates = TransferBandwidthMeter.DEFAULT_ESTIMATES;
                if (isNetwork && (dataSpec.flags & 8) != 8) {
                    // The sample clock starts only with the first open stream; later overlapping
                    // streams share it.
                    if (listener.streamCount == 0) {
                        listener.clock.getClass();
                        listener.sampleStartTimeMs = SystemClock.elapsedRealtime();
                    }
                    listener.streamCount++;
                }
            }
        }
    }

    /**
     * Notifies all listeners that a transfer has ended.
     *
     */
    public final void transferEnded() {
        DataSpec dataSpec = this.dataSpec;
        String debugInfo = DeviceInfo.DEBUG_INFO;
        for (int i = 0; i < listenerCount; i++) {
            TransferBandwidthMeter listener = (TransferBandwidthMeter) listeners.get(i);
            boolean isNetwork = this.isNetwork;
            synchronized (listener) {
                BitrateTable estimates = TransferBandwidthMeter.DEFAULT_ESTIMATES;
                if (isNetwork && (dataSpec.flags & 8) != 8) {
                    // Ending a transfer without a matching start trips this check.
                    StateChecks.checkState(listener.streamCount > 0);
                    listener.clock.getClass();
                    long nowMs = SystemClock.elapsedRealtime();
                    int sampleElapsedTimeMs = (int) (nowMs - listener.sampleStartTimeMs);
                    listener.totalElapsedTimeMs += (long) sampleElapsedTimeMs;
                    long totalBytes = listener.totalBytesTransferred;
                    long sampleBytes = listener.sampleBytesTransferred;
                    listener.totalBytesTransferred = totalBytes + sampleBytes;
                    // With zero elapsed milliseconds nothing is sampled and the sample is not
                    // reset.
                    if (sampleElapsedTimeMs > 0) {
                        // Rate in bits per second, weighted by the square root of the bytes:
                        // 125000 bytes in 1000 ms gives 125000 * 8000 / 1000 = 1000000 bit/s with
                        // weight 353.
                        listener.slidingPercentile.addSample(sampleBytes * 8000.0F / sampleElapsedTimeMs, (int) Math.sqrt(sampleBytes));
                        // The estimate is published only once 2000 ms or 524288 bytes in total
                        // have been seen.
                        if (listener.totalElapsedTimeMs >= 2000L || listener.totalBytesTransferred >= 524288L) {
                            listener.bitrateEstimate = (long) listener.slidingPercentile.getPercentile();
                        }
                        listener.maybeNotifyBandwidthSample(listener.sampleBytesTransferred, listener.bitrateEstimate, sampleElapsedTimeMs);
                        // Restart the sample so bytes from streams still open count toward the
                        // next one.
                        listener.sampleStartTimeMs = nowMs;
                        listener.sampleBytesTransferred = 0L;
                    }
                    listener.streamCount--;
                }
            }
        }
        this.dataSpec = null;
    }

    /**
     * Only checks each listener for null; no state changes.
     */
    public final void notifyListenersClosed() {
        for (int i = 0; i < listenerCount; i++) {
            ((TransferBandwidthMeter) listeners.get(i)).getClass();
        }
    }

    @Override
    public Map getResponseHeaders() {
        return Collections.emptyMap();
    }
}
