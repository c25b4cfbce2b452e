/*
 * Fills a ShapeableImageView's outline from a ShapeAppearanceDrawable stored on the view. The
 * drawable is created on first use and bounded by the rounded RectF b. Nothing is set while the
 * view's y member is null.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
   /**
    * Reused on every call so getOutline does not allocate a new Rect each time.
    */
   public final Rect bounds = new Rect();
   public final ShapeableImageView imageView;

   public ShapeOutlineProvider(ShapeableImageView imageView) {
      super();
      this.imageView = imageView;
   }

   @Override
   public final void getOutline(View view, Outline outline) {
      ShapeableImageView image = this.imageView;
      if (image.y != null) {
         if (image.x == null) {
            image.x = new ShapeAppearanceDrawable(image.y);
         }

         RectF destination = image.b;
         Rect bounds = this.bounds;
         destination.round(bounds);
         image.x.setBounds(bounds);
         image.x.getOutline(outline);
      }
   }
}
