/*
 * Popup helper for an action menu presenter, built in one of two variants. Variant 1 shows the
 * overflow menu aligned to the end edge. Variant 0 shows a submenu and moves its anchor to the
 * overflow button or menu view unless flag bit 32 of the item is set. Both variants forward the
 * presenter's overflow callback to the popup, and dismiss clears that variant's presenter state
 * before closing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.rb.rocketbook.R;

public final class OverflowMenuHelper extends PopupMenuHelper {
   public final int variant;
   public final ActionMenuPresenter owner;

   public OverflowMenuHelper(ActionMenuPresenter owner, Context context, MenuBuilder menu, View anchor) {
      super(context, menu, anchor, true, R.attr.actionOverflowMenuStyle, 0);
      this.variant = 1;
      this.owner = owner;
      // 8388613 is Gravity.END, which aligns the popup to the end edge of its anchor.
      this.gravity = 8388613;
      TaggedDelegate callback = owner.overflowCallback;
      this.menuCallback = callback;
      StatefulPresenter popup = this.popup;
      if (popup != null) {
         popup.setCallback(callback);
      }

   }

   public OverflowMenuHelper(ActionMenuPresenter owner, Context context, SubMenuBuilder subMenu, View anchor) {
      super(context, subMenu, anchor, false, R.attr.actionOverflowMenuStyle, 0);
      this.variant = 0;
      this.owner = owner;
      // When bit 32 is clear, the anchor becomes the overflow button, or the menu view if there is
      // no overflow button.
      if ((subMenu.item.flags & 32) != 32) {
         View overflowButton = (View)owner.overflowButton;
         this.anchorView = overflowButton == null ? (View)owner.menuView : overflowButton;
      }

      TaggedDelegate callback = owner.overflowCallback;
      this.menuCallback = callback;
      StatefulPresenter popup = this.popup;
      if (popup != null) {
         popup.setCallback(callback);
      }

   }

   @Override
   public final void dismiss() {
      switch (this.variant) {
         case 0: {
            ActionMenuPresenter presenter = this.owner;
            presenter.overflowSubPopup = null;
            presenter.overflowState = 0;
            super.dismiss();
            break;
         }
         default: {
            ActionMenuPresenter presenter = this.owner;
            if (presenter.menu != null) {
               presenter.menu.close(true);
            }

            presenter.openSubMenuPopup = null;
            super.dismiss();
         }
      }

   }
}
