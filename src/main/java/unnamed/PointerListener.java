package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Callback pair that receives an ol5, once to toggle it and once on a pointer hit.
 */
public interface PointerListener {

    void setEnabled(MenuBuilder array, boolean enabled);

    boolean onPointerHit(MenuBuilder array);
}
