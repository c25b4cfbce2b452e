package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Callback pair that receives a MenuBuilder, once to toggle it and once on a pointer hit.
 */
public interface PointerListener {

    void setEnabled(MenuBuilder menu, boolean enabled);

    boolean onPointerHit(MenuBuilder menu);
}
