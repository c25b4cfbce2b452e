/*
 * Handles the crop view's image-loading events for RBCropActivity. A loaded image fades the
 * overlay in over 300 ms with an accelerating curve, a load failure finishes the activity, and
 * rotate and scale events are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.animation.AccelerateInterpolator;

import com.rb.rocketbook.ui.custom.activity.RBCropActivity;
import com.yalantis.ucrop.view.TransformImageView;

public final class CropImageListener implements TransformImageView.TransformImageListener {
   public final RBCropActivity activity;

   public CropImageListener(RBCropActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void onLoadComplete() {
      Bitmap.CompressFormat compressFormat = RBCropActivity.DEFAULT_COMPRESS_FORMAT;
      CropBinding binding = (CropBinding)this.activity.binding;
      // Calling getClass() on binding is a null check and throws if the binding is not set.
      binding.getClass();
      binding.overlayView.animate().alpha(1.0F).setDuration(300L).setInterpolator(new AccelerateInterpolator());
   }

   @Override
   public final void onLoadFailure(Exception e) {
      e.getClass();
      this.activity.finish();
   }

   @Override
   public final void onRotate(float angle) {
   }

   @Override
   public final void onScale(float scale) {
   }
}
