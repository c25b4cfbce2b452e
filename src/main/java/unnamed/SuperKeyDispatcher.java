/*
 * Single-method hook that takes a KeyEvent and returns a boolean.
 */
package unnamed;

import android.view.KeyEvent;

public interface SuperKeyDispatcher {
  boolean superDispatchKeyEvent(KeyEvent keyEvent);
}
