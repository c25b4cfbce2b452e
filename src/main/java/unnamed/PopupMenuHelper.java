/*
 * Lazily builds one menu popup, picking the large or small variant by the screen's smallest real
 * dimension, and configures it from the helper's fields when it is created. showAt creates it if
 * needed, sets overlap and optional offsets, then shows it. dismiss drops the popup, so the next
 * call builds a fresh one, and then calls the dismiss listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rb.rocketbook.R;

public class PopupMenuHelper {
   public final Context context;
   public final MenuBuilder menu;
   public View anchorView;
   public final boolean forceDropDown;
   public MenuCallback menuCallback;
   public PopupWindow.OnDismissListener dismissListener;
   public final int popupStyleRes;
   public boolean overlapAnchor;
   public final OuterTouchListener touchListener = new OuterTouchListener(this);
   /**
    * 8388611 is the value of Gravity.START.
    */
   public int gravity = 8388611;
   public BaseMenuPopup popup;

   public PopupMenuHelper(Context context, MenuBuilder menu, View anchorView, boolean forceDropDown, int popupStyleRes, int defStyleRes) {
      this.context = context;
      this.menu = menu;
      this.anchorView = anchorView;
      this.forceDropDown = forceDropDown;
      this.popupStyleRes = popupStyleRes;
   }

   /**
    * Fields such as gravity and menuCallback are read only when the popup is first created; later
    * changes reach it only after dismiss clears it.
    */
   public final BaseMenuPopup getPopup() {
      if (this.popup == null) {
         Display display = ((WindowManager)this.context.getSystemService("window")).getDefaultDisplay();
         Point displaySize = new Point();
         // getRealSize includes the system bars, and taking the minimum of width and height gives
         // the same result in either orientation.
         display.getRealSize(displaySize);
         int smallestWidth = Math.min(displaySize.x, displaySize.y);
         int cascadingMinWidth = this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);
         BaseMenuPopup created;
         // Wide enough screens get the large popup, others the small one.
         if (smallestWidth >= cascadingMinWidth) {
            created = new LargeMenuPopup(this.context, this.anchorView, this.popupStyleRes, this.forceDropDown);
         } else {
            created = new SmallMenuPopup(this.context, this.menu, this.anchorView, this.popupStyleRes, this.forceDropDown);
         }

         created.setMenu(this.menu);
         created.setOnDismissListener(this.touchListener);
         created.setAnchorView(this.anchorView);
         created.setCallback(this.menuCallback);
         created.setForceShowIcon(this.overlapAnchor);
         created.setGravity(this.gravity);
         this.popup = created;
      }

      return this.popup;
   }

   /**
    * Does not create the popup, so it is false before the first getPopup.
    */
   public final boolean isShowing() {
      BaseMenuPopup current = this.popup;
      return current != null && current.isShowing();
   }

   public void dismiss() {
      this.popup = null;
      PopupWindow.OnDismissListener listener = this.dismissListener;
      if (listener != null) {
         listener.onDismiss();
      }

   }

   public final void showAt(int x, int y, boolean useOffsets, boolean overlap) {
      BaseMenuPopup current = this.getPopup();
      current.setOverlapAnchor(overlap);
      if (useOffsets) {
         // Masking with 7 keeps the horizontal gravity after START and END are resolved for the
         // layout direction; 5 is RIGHT, and then x moves left by the anchor width, so 100 with a
         // 40 px anchor becomes 60.
         if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
            x -= this.anchorView.getWidth();
         }

         current.setHorizontalOffset(x);
         current.setVerticalOffset(y);
         // Half of 48 dp in pixels: at density 2.0 this is 48, giving a 96 px square centred on
         // the adjusted point.
         int halfSize = (int)(this.context.getResources().getDisplayMetrics().density * 48.0F / 2.0F);
         current.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
      }

      current.show();
   }
}
