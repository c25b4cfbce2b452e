package unnamed

import android.view.MenuItem

/**
 * Where a screen's menu item selections are handed on. No handler is registered with it, so a
 * selection is reported as not handled and the platform goes on with its default handling.
 */
class MenuDelegate {
    fun onMenuItemSelected(item: MenuItem): Boolean = false
}
