/*
 * Keeps the refresh manager's background flag current, and cancels pending refreshes on entering
 * the background. On returning to the foreground it schedules one refresh for whatever time
 * remains until the manager's stored refresh moment.
 */
package unnamed;

import com.google.firebase.appcheck.internal.DefaultTokenRefresher;
import com.google.firebase.appcheck.internal.TokenRefreshManager;
import com.google.firebase.appcheck.internal.util.Clock;

/** Cancels token refreshes while the app is in the background and reschedules them in the foreground. */
public final class BackgroundRefreshListener implements BackgroundStateListener {
  public final TokenRefreshManager refreshManager;
  public final DefaultTokenRefresher refresher;
  public final Clock clock;

  public BackgroundRefreshListener(
      TokenRefreshManager refreshManager,
      DefaultTokenRefresher refresher,
      Clock clock) {
    this.refreshManager = refreshManager;
    this.refresher = refresher;
    this.clock = clock;
  }

  @Override
  public void onBackgroundStateChanged(boolean isInBackground) {

    // Set on every change, in both directions, before any cancel or schedule call.
    refreshManager.isBackgrounded = isInBackground;

    if (isInBackground) {
      refresher.cancel();
    } else if (refreshManager.shouldScheduleRefresh()) {
      // With the next refresh at 10000 and now at 7000, the delay is 3000 ms. A moment already
      // passed gives a negative delay, which is passed on unchanged.
      long nextRefreshDelay = refreshManager.nextRefreshTimeMillis - clock.currentTimeMillis();
      refresher.scheduleRefresh(nextRefreshDelay);
    }
  }
}
