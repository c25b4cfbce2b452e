/*
 * Lets a Toolbar show one menu item's action view in place of its other children. expandItem adds
 * x and the item's action view, stored in y, then moves the other children into u1 and flags the
 * item expanded; collapseItem undoes each step. expandedItem is the state shared by initForMenu,
 * setCollapsed and both of these.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarMenuPresenter implements StatefulPresenter {
  public final Toolbar toolbar;
  public MenuModel menu;
  public MenuEntry expandedItem;

  public ToolbarMenuPresenter(Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public void initForMenu(Context context, MenuModel menu) {
    // The old menu collapses its expanded item before the field is replaced.
    if (this.menu != null && this.expandedItem != null) {
      this.menu.collapseItemActionView(this.expandedItem);
    }
    this.menu = menu;
  }

  @Override
  public void updateMenu(MenuModel menu, boolean cleared) {
  }

  @Override
  public boolean onSubMenuSelected(SubMenuModel subMenu) {
    return false;
  }

  @Override
  public void setCollapsed(boolean collapsed) {
    // Collapse the expanded item if it is no longer part of the menu
    if (this.expandedItem != null) {
      MenuModel menu = this.menu;
      if (menu != null) {
        int size = menu.items.size();
        for (int i = 0; i < size; i++) {
          // Items match by identity; when menu is null, the expanded item is collapsed.
          if (this.menu.getItem(i) == expandedItem) {
            return;
          }
        }
      }
      collapseItem(this.expandedItem);
    }
  }

  @Override
  public boolean expandItem(MenuEntry item) {
    this.toolbar.c();
    ViewParent parent = this.toolbar.x.getParent();
    Toolbar t = this.toolbar;
    if (parent != t) {
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(this.toolbar.x);
      }
      t.addView(this.toolbar.x);
    }
    this.toolbar.y = item.getActionView();
    expandedItem = item;
    ViewParent actionViewParent = this.toolbar.y.getParent();
    t = this.toolbar;
    if (actionViewParent != t) {
      if (actionViewParent instanceof ViewGroup) {
        ((ViewGroup) actionViewParent).removeView(this.toolbar.y);
      }
      ToolbarLayoutParams lp = Toolbar.h();
      // viewType 2 is what the loop below checks to keep this view.
      lp.gravity = 8388611 | (this.toolbar.d1 & 112);
      lp.viewType = 2;
      this.toolbar.y.setLayoutParams(lp);
      t.addView(this.toolbar.y);
    }
    // Hide every child except the menu view and the expanded views
    for (int i = t.getChildCount() - 1; i >= 0; i--) {
      View child = t.getChildAt(i);
      if (((ToolbarLayoutParams) child.getLayoutParams()).viewType != 2 && child != t.a) {
        t.removeViewAt(i);
        t.u1.add(child);
      }
    }
    t.requestLayout();
    item.actionViewExpanded = true;
    item.menu.onItemsChanged(false);

    View view = this.toolbar.y;
    if (view instanceof ActionViewListener) {
      ((ActionViewListener) view).onActionViewExpanded();
    }
    this.toolbar.v();
    return true;
  }

  @Override
  public boolean collapseItem(MenuEntry item) {
    View view = this.toolbar.y;
    // The action view is told of the collapse before it leaves the toolbar.
    if (view instanceof ActionViewListener) {
      ((ActionViewListener) view).onActionViewCollapsed();
    }
    this.toolbar.removeView(this.toolbar.y);
    this.toolbar.removeView(this.toolbar.x);
    this.toolbar.y = null;
    // Restore the children hidden while the item was expanded
    ArrayList hiddenViews = this.toolbar.u1;
    // Reading u1 from the end restores the first order: C, B, A re-adds A, B, C.
    for (int i = hiddenViews.size() - 1; i >= 0; i--) {
      this.toolbar.addView((View) hiddenViews.get(i));
    }
    hiddenViews.clear();
    this.expandedItem = null;
    Toolbar t = this.toolbar;
    t.requestLayout();
    item.actionViewExpanded = false;
    item.menu.onItemsChanged(false);
    this.toolbar.v();
    return true;
  }

  @Override
  public boolean isShowingMenu() {
    return false;
  }

  @Override
  public void restoreInstanceState(Parcelable state) {
  }

  @Override
  public Parcelable saveInstanceState() {
    return null;
  }

  @Override
  public int getId() {
    return 0;
  }
}
