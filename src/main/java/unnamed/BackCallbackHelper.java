/*
 * Attaches at most one OnBackInvokedCallback per helper to the dispatcher found from a view,
 * wrapping the cf5 listener in a uk, and detaches it again from a view's dispatcher.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import j$.util.Objects;

public class BackCallbackHelper {

  public OnBackInvokedCallback callback;

  public OnBackInvokedCallback createCallback(cf5 listener) {
    Objects.requireNonNull(listener);
    return new uk(listener, 1);
  }

  /**
   * Does nothing while a callback is already held or when the view has no dispatcher; priority
   * true registers at PRIORITY_OVERLAY, false at PRIORITY_DEFAULT.
   */
  public void register(cf5 listener, View view, boolean priority) {
    if (callback == null) {
      OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
      if (dispatcher == null) {
        return;
      }
      int priorityInt = priority ? OnBackInvokedDispatcher.PRIORITY_OVERLAY : OnBackInvokedDispatcher.PRIORITY_DEFAULT;
      callback = createCallback(listener);
      dispatcher.registerOnBackInvokedCallback(priorityInt, callback);
    }
  }

  /**
   * The field is cleared only after a dispatcher removed the callback, so when the view has no
   * dispatcher the callback stays held and a later register call does nothing.
   */
  public void unregister(View view) {
    if (callback == null) {
      return;
    }
    OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
    if (dispatcher == null) {
      return;
    }
    dispatcher.unregisterOnBackInvokedCallback(callback);
    callback = null;
  }
}
