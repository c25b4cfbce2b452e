/*
 * Remembers a RecyclerView's over-scroll mode at construction. Each time a drag starts, it
 * re-applies that mode only when the content is larger than the view, and otherwise switches
 * over-scroll off.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView;

public final class OverScrollModeListener extends RecyclerView.OnScrollListener {
   public final int overScrollMode;

   public OverScrollModeListener(RecyclerView view) {
      super();
      // Throws NullPointerException for a null view before its mode is read.
      view.getClass();
      this.overScrollMode = view.getOverScrollMode();
   }

   // While dragging, keep the original over-scroll mode only if the content can actually scroll.
   @Override
   public final void onScrollStateChanged(RecyclerView view, int state) {
      if (state == 1) {
         boolean canScrollVertically;
         if (view.getMeasuredHeight() < view.computeVerticalScrollRange()) {
            canScrollVertically = true;
         } else {
            canScrollVertically = false;
         }

         int mode = View.OVER_SCROLL_NEVER;
         // Example: measured height 1000 with vertical range 800, and width equal to horizontal
         // range, leaves OVER_SCROLL_NEVER; other scroll states leave the mode untouched.
         if (canScrollVertically | view.getMeasuredWidth() < view.computeHorizontalScrollRange()) {
            mode = this.overScrollMode;
         }

         view.setOverScrollMode(mode);
      }
   }
}
