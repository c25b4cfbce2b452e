/*
 * Detects a player that is stuck while loading. A call counts only while the player is in state 2,
 * wants to play, and has suppression reason 0. Each such call takes a snapshot of the media item,
 * two indexes, the buffered position and the buffered duration. Any change, or a fresh start,
 * stores the snapshot, restarts the clock, and schedules message 1 after timeoutMs. When a call
 * finds nothing changed for at least timeoutMs, it reports an ExoPlaybackException wrapping
 * StuckPlayerException. Leaving the qualifying state stops tracking.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.util.StuckPlayerException;
import androidx.media3.exoplayer.ExoPlaybackException;

import j$.util.Objects;

public final class StuckPlayerDetector {
  public final Builder2 playerHolder;
  public final int timeoutMs;

  public boolean tracking;
  public Object lastMediaItem;
  public int lastWindowIndex;
  public int lastPeriodIndex;
  public long lastPositionMs;
  public long lastBufferedMs;
  public long lastCheckTimeMs;

  public StuckPlayerDetector(Builder2 playerHolder, int timeoutMs) {
    this.playerHolder = playerHolder;
    this.timeoutMs = timeoutMs;
  }

  public final void checkStuckPlayer() {
    if (((TrackSelectionState) playerHolder.player).getPlaybackState() != 2
        || !((TrackSelectionState) playerHolder.player).getPlayWhenReady()
        || ((TrackSelectionState) playerHolder.player).getSuppressionReason() != 0) {
      // The handler is touched only if tracking was active, then tracking resets so the next
      // qualifying call starts fresh.
      if (tracking) {
        ((dz8) playerHolder.handler).d(1);
      }
      tracking = false;
      return;
    }
    PlaybackTimeline currentTimeline = ((TrackSelectionState) playerHolder.player).getTimeline();
    Object currentMediaItem =
        currentTimeline.isEmpty()
            ? null
            : currentTimeline.getPeriodUid(((TrackSelectionState) playerHolder.player).getPeriodIndex());
    // Ad group and ad index serve as the window and period indexes in the snapshot.
    int currentWindowIndex = ((TrackSelectionState) playerHolder.player).getAdGroupIndex();
    int currentPeriodIndex = ((TrackSelectionState) playerHolder.player).getAdIndex();
    TrackSelectionState player = (TrackSelectionState) playerHolder.player;
    player.checkThread();
    long currentPositionMs;
    // During an ad, position is the buffered position when the loading period is the playing one,
    // and the duration otherwise. For content, it is the content buffered position.
    if (player.isPlayingAd()) {
      PlaybackSnapshot playbackInfo = player.playbackInfo;
      if (playbackInfo.loadingPeriodId.equals(playbackInfo.periodId)) {
        currentPositionMs = Bundling.usToMs(player.playbackInfo.bufferedPositionUs);
      } else {
        currentPositionMs = player.getDuration();
      }
    } else {
      currentPositionMs = player.getContentBufferedPosition();
    }
    // How far the buffer runs ahead of the playhead, never below 0. For example, buffered 12000
    // and current 10000 give 2000. A total buffered duration of 5000 then gives 3000.
    long currentLiveOffsetMs = Math.max(0L, currentPositionMs
        - ((TrackSelectionState) playerHolder.player).getCurrentPosition());
    TrackSelectionState bufferingPlayer = (TrackSelectionState) playerHolder.player;
    bufferingPlayer.checkThread();
    long currentBufferedDurationMs = Math.max(
        0L, Bundling.usToMs(bufferingPlayer.playbackInfo.totalBufferedDurationUs) - currentLiveOffsetMs);
    // Outside an ad, the period's offset in its window is taken off, so the position is relative
    // to the period.
    if (currentMediaItem != null && currentWindowIndex == androidx.media3.common.C.INDEX_UNSET) {
      currentPositionMs -=
          Bundling.usToMs(
              currentTimeline.getPeriodByUid(currentMediaItem, (TimelinePeriod) playerHolder.period)
                  .positionInWindowUs);
    }
    ((HandlerFactory) playerHolder.clock).getClass();
    // The time comes from SystemClock.elapsedRealtime. The clock object is only checked for null.
    long currentTimeMs = SystemClock.elapsedRealtime();
    // Any changed field, or a first call, counts as progress.
    if (!tracking
        || !Objects.equals(currentMediaItem, lastMediaItem)
        || currentWindowIndex != lastWindowIndex
        || currentPeriodIndex != lastPeriodIndex
        || currentPositionMs != lastPositionMs
        || currentBufferedDurationMs != lastBufferedMs) {
      tracking = true;
      lastCheckTimeMs = currentTimeMs;
      lastMediaItem = currentMediaItem;
      lastWindowIndex = currentWindowIndex;
      lastPeriodIndex = currentPeriodIndex;
      lastPositionMs = currentPositionMs;
      lastBufferedMs = currentBufferedDurationMs;
      ((dz8) playerHolder.handler).d(1);
      ((dz8) playerHolder.handler).a.sendEmptyMessageDelayed(1, timeoutMs);
      return;
    } else if ((currentTimeMs - lastCheckTimeMs) >= timeoutMs) {
      // No progress for the whole timeout: report the player as stuck.
      ((PlayerCallback) playerHolder.callback).target
          .handleError(
              new ExoPlaybackException(
                  2,
                  new StuckPlayerException(1, timeoutMs),
                  1003));
    }
  }
}
