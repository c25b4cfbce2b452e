/*
 * Serves two kinds of menu views from one class, and the constructor used decides which kind
 * applies. getProvider walks from the view to its presenter's popup helper and returns that
 * helper's popup, or null when any link is missing. performClick on an item view invokes the item
 * and reports whether its popup is now showing, while on the overflow button it shows the
 * overflow. tryExpandMenu is overridden only for the overflow button; item views use the base
 * class behaviour.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ItemActionProvider extends ActionProviderBase {
   // 0 for an action menu item view, 1 for the overflow button.
   public final int KindSwitch;
   /**
    * The view that every switch casts back to its concrete type according to KindSwitch.
    */
   public final View view;

   public ItemActionProvider(ActionMenuItemView view) {
      super(view);
      this.KindSwitch = 0;
      this.view = view;
   }

   /**
    * The base class receives source, while view stores owner; both are overflow buttons but need
    * not be the same one.
    */
   public ItemActionProvider(OverflowButton owner, OverflowButton source) {
      super(source);
      this.KindSwitch = 1;
      this.view = owner;
   }

   @Override
   public final ShowablePopup getProvider() {
      View item = this.view;
      switch (this.KindSwitch) {
         case 0:
            // Each link in the chain is checked for null, so a missing source or helper yields
            // null rather than an exception.
            PopupSource popupSource = ((ActionMenuItemView) item).f;
            AnchoredPopup popup = null;
            if (popupSource != null) {
               PopupMenuHelper itemHelper = ((PresenterPopupSource) popupSource).presenter.itemPopup;
               if (itemHelper != null) {
                  popup = itemHelper.getPopup();
               }
            }

            return popup;
         case 1:
            OverflowButton overflow = (OverflowButton) item;
            PopupMenuHelper helper = overflow.presenter.overflowPopup;
            ShowablePopup provider = null;
            if (helper != null) {
               provider = helper.getPopup();
            }

            return provider;
      }
      // Reached only for a KindSwitch other than 0 or 1.
      return null;
   }

   @Override
   public final boolean performClick() {
      View item = this.view;
      switch (this.KindSwitch) {
         case 0:
            ActionMenuItemView itemView = (ActionMenuItemView) item;

            {
               MenuItemInvoker invoker = itemView.d;
               // Returns true only when invokeItem succeeds and a popup exists and is showing
               // afterwards.
               if (invoker != null && invoker.invokeItem(itemView.a)) {
                  ShowablePopup provider = this.getProvider();
                  return provider != null && provider.isShowing();
               } else {
                  return false;
               }
            }
         case 1:
            OverflowButton overflow = (OverflowButton) item;
            overflow.presenter.showOverflow();
            // Clicking the overflow button always reports success once showOverflow has been
            // called.
            return true;
      }

      return false;
   }

   @Override
   public boolean tryExpandMenu() {
      View item = this.view;
      switch (this.KindSwitch) {
         case 1:
            OverflowButton overflow = (OverflowButton) item;
            boolean expanded;
            // While a pending open task exists, the overflow is left alone and false is returned.
            if (overflow.presenter.pendingOpenTask != null) {
               expanded = false;
            } else {
               overflow.presenter.hideOverflow();
               expanded = true;
            }

            return expanded;
         default:
            return super.tryExpandMenu();
      }
   }
}
