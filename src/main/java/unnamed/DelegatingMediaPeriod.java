/*
 * Stands in for a media period that is created later from a MediaSourceHolder, and forwards
 * playback calls to it once it exists. prepare and createPeriod may come in either order: prepare
 * stores the callback, and createPeriod prepares the new inner period if a callback is already
 * stored. A pending seek, when set, replaces the start position for that preparation and for the
 * first track selection. The inner period's callbacks are passed on with this wrapper as the
 * source.
 */
package unnamed;

public final class DelegatingMediaPeriod implements MediaPeriod, MediaPeriodCallback {
   public MediaPeriodCallback callback;
   public final MediaAllocator allocator;
   public MediaPeriod mediaPeriod;
   public MediaSourceHolder mediaSourceHolder;
   public final MediaPeriodId mediaSourceId;
   public long pendingSeekUs;
   public final long startPositionUs;

   public DelegatingMediaPeriod(MediaPeriodId mediaSourceId, MediaAllocator allocator, long startPositionUs) {
      this.mediaSourceId = mediaSourceId;
      this.allocator = allocator;
      this.startPositionUs = startPositionUs;
      // This value means no pending seek; every use of pendingSeekUs compares against it first.
      this.pendingSeekUs = -9223372036854775807L;
   }

   public final void createPeriod(MediaPeriodId periodId) {
      // Uses the pending seek when one is set, otherwise the start position; only selectTracks
      // clears the pending seek.
      long pendingSeekUs = this.pendingSeekUs;
      long positionUs = pendingSeekUs;
      if (pendingSeekUs == -9223372036854775807L) {
         positionUs = this.startPositionUs;
      }

      MediaSourceHolder holder = this.mediaSourceHolder;
      // Throws NullPointerException if no MediaSourceHolder has been assigned, so
      // mediaSourceHolder must be set before this call.
      holder.getClass();
      MediaPeriod period = holder.createPeriod(periodId, this.allocator, positionUs);
      this.mediaPeriod = period;
      if (this.callback != null) {
         period.prepare(this, positionUs);
      }

   }

   @Override
   public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
      // This and the other plain forwarders dereference mediaPeriod without a null check, so they
      // require createPeriod to have run.
      MediaPeriod period = this.mediaPeriod;
      String deviceInfo = Bundling.DEVICE_INFO;
      return period.getAdjustedSeekPositionUs(positionUs, seekParameters);
   }

   @Override
   public final long getBufferedPositionUs() {
      MediaPeriod period = this.mediaPeriod;
      String deviceInfo = Bundling.DEVICE_INFO;
      return period.getBufferedPositionUs();
   }

   @Override
   public final long getNextLoadPositionUs() {
      MediaPeriod period = this.mediaPeriod;
      String deviceInfo = Bundling.DEVICE_INFO;
      return period.getNextLoadPositionUs();
   }

   @Override
   public final TrackGroupArray getTrackGroups() {
      MediaPeriod period = this.mediaPeriod;
      String deviceInfo = Bundling.DEVICE_INFO;
      return period.getTrackGroups();
   }

   @Override
   public final boolean isLoading() {
      boolean loading;
      // Reports false instead of failing while no inner period exists; continueLoading does the
      // same.
      if (this.mediaPeriod != null && this.mediaPeriod.isLoading()) {
         loading = true;
      } else {
         loading = false;
      }

      return loading;
   }

   @Override
   public final void maybeThrowPrepareError() {
      MediaPeriod period = this.mediaPeriod;
      if (period != null) {
         period.maybeThrowPrepareError();
      } else {
         // Before the inner period exists, errors come from the source holder, if one is set.
         MediaSourceHolder holder = this.mediaSourceHolder;
         if (holder != null) {
            holder.maybeThrowSourceError();
         }
      }

   }

   @Override
   public final void onContinueLoadingRequested(MediaPeriod source) {
      MediaPeriodCallback callback = this.callback;
      String deviceInfo = Bundling.DEVICE_INFO;
      // The wrapper, not the inner period, is passed on, so the listener only sees this object.
      callback.onContinueLoadingRequested(this);
   }

   @Override
   public final void onPeriodPrepared(MediaPeriod source) {
      MediaPeriodCallback callback = this.callback;
      String deviceInfo = Bundling.DEVICE_INFO;
      callback.onPeriodPrepared(this);
   }

   @Override
   public final void reevaluateBuffer(long positionUs) {
      MediaPeriod period = this.mediaPeriod;
      String deviceInfo = Bundling.DEVICE_INFO;
      period.reevaluateBuffer(positionUs);
   }

   @Override
   public final long readDiscontinuity() {
      MediaPeriod period = this.mediaPeriod;
      String deviceInfo = Bundling.DEVICE_INFO;
      return period.readDiscontinuity();
   }

   @Override
   public final long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, CaptureCallbacks[] streams, boolean[] streamResetFlags, long positionUs) {
      long adjustedPositionUs;
      // The pending seek is used only when the caller asks for the original start position. With
      // start 0 and a pending seek of 5000000, a position of 0 becomes 5000000, while a position
      // of 2000000 stays 2000000.
      if (this.pendingSeekUs != -9223372036854775807L && positionUs == this.startPositionUs) {
         adjustedPositionUs = this.pendingSeekUs;
      } else {
         adjustedPositionUs = positionUs;
      }

      // Cleared on every call, so the substitution happens at most once.
      this.pendingSeekUs = -9223372036854775807L;
      MediaPeriod period = this.mediaPeriod;
      String deviceInfo = Bundling.DEVICE_INFO;
      return period.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, adjustedPositionUs);
   }

   @Override
   public final long seekToUs(long positionUs) {
      MediaPeriod period = this.mediaPeriod;
      String deviceInfo = Bundling.DEVICE_INFO;
      return period.seekToUs(positionUs);
   }

   @Override
   public final void discardBuffer(long positionUs) {
      MediaPeriod period = this.mediaPeriod;
      String deviceInfo = Bundling.DEVICE_INFO;
      period.discardBuffer(positionUs);
   }

   @Override
   public final void prepare(MediaPeriodCallback callback, long positionUs) {
      this.callback = callback;
      MediaPeriod period = this.mediaPeriod;
      // Without an inner period, only the callback is stored; createPeriod later finds it and
      // prepares the period it creates.
      if (period != null) {
         if (this.pendingSeekUs != -9223372036854775807L) {
            positionUs = this.pendingSeekUs;
         } else {
            positionUs = this.startPositionUs;
         }

         period.prepare(this, positionUs);
      }

   }

   @Override
   public final boolean continueLoading(LoadingInfo loadingInfo) {
      boolean continued;
      if (this.mediaPeriod != null && this.mediaPeriod.continueLoading(loadingInfo)) {
         continued = true;
      } else {
         continued = false;
      }

      return continued;
   }
}
