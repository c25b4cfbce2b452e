/*
 * Tracks whether the app's activities are in the foreground, using lifecycle callbacks on the main
 * thread. A pause posts a check to run 500 ms later, and a resume removes any such pending check,
 * so a fast switch between activities never lets it fire. A resume while `resumed` is still false
 * resets the shared session start time and signals the api object. `sessionStartTime` is static,
 * so every instance reads and writes the same value.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class ActivityForegroundTracker implements Application.ActivityLifecycleCallbacks {
   public final jp5 api;
   public final cb5 config;
   public final Handler handler;
   public boolean resumed;
   public boolean paused;
   public static Double sessionStartTime;
   public y7 pendingCheck;

   public ActivityForegroundTracker(jp5 api, cb5 config) {
      super();
      this.api = api;
      this.config = config;
      // The handler is tied to the main looper, so delayed checks run on the UI thread and
      // `removeCallbacks` acts on the same queue that `postDelayed` used.
      this.handler = new Handler(Looper.getMainLooper());
      this.resumed = false;
      this.paused = true;
      // Only the first instance seeds the static start time; later instances leave it alone until
      // a resume that finds `resumed` false.
      if (sessionStartTime == null) {
         sessionStartTime = (double)System.currentTimeMillis();
      }
   }

   @Override
   public final void onActivityCreated(Activity activity, Bundle bundle) {
   }

   @Override
   public final void onActivityDestroyed(Activity activity) {
   }

   @Override
   public final void onActivityPaused(Activity activity) {
      this.paused = true;
      y7 pendingCheck = this.pendingCheck;
      Handler handler = this.handler;
      if (pendingCheck != null) {
         // Removes the previous check so at most one is ever pending.
         handler.removeCallbacks(pendingCheck);
      }

      y7 check = new y7(this, 23);
      this.pendingCheck = check;
      // A resume within 500 ms removes this check before it runs.
      handler.postDelayed(check, 500L);
   }

   @Override
   public final void onActivityResumed(Activity activity) {
      new WeakReference(activity);
      this.paused = false;
      boolean wasResumed = this.resumed;
      this.resumed = true;
      y7 pendingCheck = this.pendingCheck;
      if (pendingCheck != null) {
         this.handler.removeCallbacks(pendingCheck);
      }

      // first resume starts a new session
      if (!wasResumed) {
         sessionStartTime = (double)System.currentTimeMillis();
         jp5 api = this.api;
         api.j.b();
         // The api's `n` flag is set here, only on this first-resume path.
         api.n.set(true);
         api.k.getClass();
      }

   }

   @Override
   public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   @Override
   public final void onActivityStarted(Activity activity) {
   }

   @Override
   public final void onActivityStopped(Activity activity) {
   }
}
