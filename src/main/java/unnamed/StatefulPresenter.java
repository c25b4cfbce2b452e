/*
 * Contract for a menu presenter: setup for a menu and context, updating and collapsing, submenu
 * and item expand or collapse handling, a callback, an id, and Parcelable state save and restore.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;

public interface StatefulPresenter {
    void updateMenu(AppMenu menu, boolean onSubMenuSelected);

    void setCollapsed(boolean isInitialMenuOpen);

    boolean onSubMenuSelected(AppSubMenu isShowingMenu);

    boolean isShowingMenu();

    boolean collapseItem(AppMenuItem item);

    int getId();

    void restoreInstanceState(Parcelable settings);

    void setCallback(PointerListener openSubMenuId);

    boolean expandItem(AppMenuItem alreadyExist);

    void initForMenu(Context context, AppMenu menuBuilder);

    Parcelable saveInstanceState();
}
