/*
 * Drop-down menu list that turns raw hover events into item enter and exit callbacks, and maps
 * arrow keys to opening submenus and closing the menu, mirrored for right-to-left layouts. Both
 * event paths unwrap a HeaderViewListAdapter to reach the MenuListAdapter and its menu, so header
 * rows never count as items. The last hovered item is kept between events, so each change produces
 * one exit followed by one enter.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

/**
 * A list view that handles hover events itself and reports the hovered menu
 * item to its hover listener.
 */
public final class HoverListMenuView extends MenuDropDownList {
    /**
     * Hover tracking runs only while a listener is set; without one, hover events go straight to
     * the superclass.
     */
    public MenuHoverListener hoverListener;
    /**
     * Item named by the last enter callback, or null; it is compared by reference to detect
     * changes.
     */
    public MenuEntry hoveredItem;

    /** The keycode that opens a submenu. */
    public final int expandKeyCode;
    /** The keycode that closes the menu. */
    public final int collapseKeyCode;

    public HoverListMenuView(Context context, boolean overflowOnly) {
        super(context, overflowOnly);

        boolean isRtl =
                LAYOUT_DIRECTION_RTL == context.getResources().getConfiguration().getLayoutDirection();

        // In RTL layouts the arrow directions swap, so left expands and right collapses.
        this.expandKeyCode = isRtl ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        this.collapseKeyCode = isRtl ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (null != hoverListener) {
            MenuListAdapter adapter;
            int headerOffset;

            // Header views occupy the first list positions, so they are
            // subtracted when mapping the hover point to a menu item.
            ListAdapter listAdapter = getAdapter();
            if (listAdapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) listAdapter;
                headerOffset = headerAdapter.getHeadersCount();
                adapter = (MenuListAdapter) headerAdapter.getWrappedAdapter();
            } else {
                headerOffset = 0;
                adapter = (MenuListAdapter) listAdapter;
            }

            MenuEntry hoveredItem = null;

            // Find the menu item under the new hover focus.
            if (event.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
                // pointToPosition returns -1 when the point is over no row.
                int position = pointToPosition((int) event.getX(), (int) event.getY());

                if (position != -1) {
                    // With two header views, list position 5 maps to adapter item 3; header rows
                    // and positions past the adapter's end give no item.
                    position -= headerOffset;
                    if ((position >= 0) && (position < adapter.getCount())) {
                        hoveredItem = adapter.getItem(position);
                    }
                }
            }

            // If the hovered item changed, update any necessary listeners.
            MenuEntry lastHoveredItem = this.hoveredItem;
            // The exit for the old item is sent before the field changes and the enter after it.
            if (lastHoveredItem != hoveredItem) {
                MenuContainer menu = adapter.menu;
                if (lastHoveredItem != null) {
                    hoverListener.onItemHoverExit(menu, lastHoveredItem);
                }

                this.hoveredItem = hoveredItem;

                if (hoveredItem != null) {
                    hoverListener.onItemHoverEnter(menu, hoveredItem);
                }
            }
        }

        return super.onHoverEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ListMenuItemView hoveredItem = (ListMenuItemView) getSelectedView();

        // The expand key is consumed whenever a row is selected, but the row is clicked only if it
        // is enabled and has a submenu.
        if ((null != hoveredItem) && (keyCode == expandKeyCode)) {
            if (hoveredItem.isEnabled() && hoveredItem.getItemData().hasSubMenu()) {
                performItemClick(
                        hoveredItem, getSelectedItemPosition(), getSelectedItemId());
            }

            return true;
        } else if ((null != hoveredItem) && (keyCode == collapseKeyCode)) {
            // The selection is cleared before the menu is closed; the menu is reached through the
            // same header unwrapping that onHoverEvent uses.
            setSelection(-1);

            ListAdapter listAdapter = getAdapter();
            MenuListAdapter adapter;
            if (listAdapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) listAdapter;
                adapter = (MenuListAdapter) headerAdapter.getWrappedAdapter();
            } else {
                adapter = (MenuListAdapter) listAdapter;
            }

            MenuContainer menu = adapter.menu;
            menu.close(false);

            return true;
        } else {
            // Other keys, and any key while no row is selected, get the default list handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setHoverListener(MenuHoverListener listener) {
        hoverListener = listener;
    }
}
