/*
 * Base host that keeps one fragment activity under two fields, a Handler made at construction and
 * a fresh CallbackList.
 */
package unnamed;

import android.os.Handler;

public abstract class ActivityFragmentHost extends HostBase {
   public final androidx.fragment.app.r activity;
   public final androidx.fragment.app.r host;
   public final Handler handler;
   public final CallbackList callbacks;

   public ActivityFragmentHost(androidx.fragment.app.r activity) {
      super();
      // The no-argument Handler binds to the calling thread's Looper, so construction needs a
      // thread that has one.
      Handler handler = new Handler();
      this.callbacks = new CallbackList();
      this.activity = activity;
      this.host = activity;
      this.handler = handler;
   }
}
