/*
 * Hides a popup once the list it watches starts a touch scroll. It does not hide the popup when
 * the popup's input-method mode is 2 or the popup has no content view.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

public final class PopupScrollListener implements AbsListView.OnScrollListener {
    public final PopupOwner owner;

    public PopupScrollListener(PopupOwner popupOwner) {
        this.owner = popupOwner;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        PopupOwner popupOwner = this.owner;
        PopupHideTask popupHideTask = popupOwner.hideTask;
        PopupWindow popupWindow = popupOwner.popupWindow;
        // State 1 is SCROLL_STATE_TOUCH_SCROLL; idle and fling states leave the popup alone.
        if (i != 1) {
            return;
        }
        // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED.
        if (popupWindow.getInputMethodMode() == 2) {
            return;
        }
        if (popupWindow.getContentView() != null) {
            // Any posting of the hide task still pending on the anchor is cancelled before the
            // task runs directly, so it does not run again later.
            popupOwner.anchorView.removeCallbacks(popupHideTask);
            popupHideTask.run();
        }
    }
}
