/*
 * Contract for taking part in a menu's lifecycle: creating it, preparing it, handling item
 * selection and closing it.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuCallbacks {

    void onCreateMenu(Menu m, MenuInflater i);
    boolean onMenuItemSelected(MenuItem i);
    void onPrepareMenu(Menu m);
    void onMenuClosed(Menu m);
}
