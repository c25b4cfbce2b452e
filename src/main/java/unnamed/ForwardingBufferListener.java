/*
 * Wraps another listener and forwards every stream event to it unchanged, with the same arguments.
 * The one addition is in onClosed, which first records whether the stream ended successfully in
 * the tracker's shared atomic counters and then forwards the event. The tracker and delegate are
 * fixed at construction. Because each event is passed straight through, the delegate sees the
 * events in the same order this listener receives them.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class ForwardingBufferListener extends Listener3 {
    public final Listener3 delegate;
    /**
     * Supplies the metrics whose configuration and outcome counters onClosed reads and updates.
     */
    public final MetricsTracker tracker;

    public ForwardingBufferListener(MetricsTracker tracker, Listener3 listener3) {
        this.tracker = tracker;
        this.delegate = listener3;
    }

    @Override
    public final void onStarted() {
        this.delegate.onStarted();
    }

    @Override
    public final void onReady() {
        this.delegate.onReady();
    }

    @Override
    public final void onRequest(TransportRequest transportRequest) {
        this.delegate.onRequest(transportRequest);
    }

    @Override
    public final void onOutboundCount(int i) {
        this.delegate.onOutboundCount(i);
    }

    @Override
    public final void onOutboundProgress(long j, long j2, int i) {
        this.delegate.onOutboundProgress(j, j2, i);
    }

    @Override
    public final void onResponse(TransportRequest transportRequest) {
        this.delegate.onResponse(transportRequest);
    }

    @Override
    public final void onOutboundSize(long j) {
        this.delegate.onOutboundSize(j);
    }

    @Override
    public final void onOutboundRawSize(long j) {
        this.delegate.onOutboundRawSize(j);
    }

    @Override
    public final void onPendingCreated() {
        this.delegate.onPendingCreated();
    }

    @Override
    public final void onInboundCount(int i) {
        this.delegate.onInboundCount(i);
    }

    @Override
    public final void onInboundProgress(long j, long j2, int i) {
        this.delegate.onInboundProgress(j, j2, i);
    }

    @Override
    public final void onInboundSize(long j) {
        this.delegate.onInboundSize(j);
    }

    @Override
    public final void onInboundRawSize(long j) {
        this.delegate.onInboundRawSize(j);
    }

    /**
     * Chooses a counter from the result's isSuccessful flag, so a successful close adds one to
     * successCount and any other close adds one to failureCount, and only when at least one sink
     * is set. The atomic increments keep counts correct when several streams close at once.
     */
    @Override
    public final void onClosed(PickResult events) {
        RequestMetrics delegate = this.tracker.metrics;
        boolean subchannelString = events.isSuccessful();
        MetricsConfig errorCounters = delegate.config;
        // Outcomes are only counted when a sink is configured.
        if (errorCounters.primarySink != null || errorCounters.secondarySink != null) {
            OutcomeCounters callEnded = delegate.counters;
            if (subchannelString) {
                ((AtomicLong) callEnded.successCount).getAndIncrement();
            } else {
                ((AtomicLong) callEnded.failureCount).getAndIncrement();
            }
        }
        // The delegate is notified after counting, so the counters are already updated if the
        // delegate throws.
        this.delegate.onClosed(events);
    }

    @Override
    public final void onCreated(StreamInfo channel, TransportRequest status) {
        this.delegate.onCreated(channel, status);
    }

    /**
     * Only the delegate is included in the string, not the tracker.
     */
    @Override
    public final String toString() {
        MultiTypeWrapper mULTI_BUFFER_DEPTH_BYTES = Executors2.toStringHelper(this);
        mULTI_BUFFER_DEPTH_BYTES.addNode(this.delegate, "delegate");
        return mULTI_BUFFER_DEPTH_BYTES.toString();
    }
}
