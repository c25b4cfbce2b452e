/*
 * Shows or hides parts of an `mp6` controls object when an animation starts and ends, picking the
 * behaviour by the `mode` fixed at construction. Modes 0 and 1 hide or show views `b`, `c`, `d`
 * and `f`, and animate the `q02` progress bar toward 0 or 1. Modes 2 and 3 both call
 * `controls.i(4)` at start and `controls.i(0)` at end. Modes 4 and 5 pair the `i` and `g` views:
 * one is shown at start and the other is hidden at end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorVisibilityListener extends AnimatorListenerAdapter {
   /**
    * Chooses the branch in both callbacks; modes 0 to 5 each have their own handling.
    */
   public final int mode;
   public final mp6 controls;

   public AnimatorVisibilityListener(mp6 controls, int mode) {
      super();
      this.mode = mode;
      this.controls = controls;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      int mode = this.mode;
      mp6 controls = this.controls;
      switch (mode) {
         case 0:
            View view = controls.b;
            if (view != null) {
               // 4 is `View.INVISIBLE`: the view is hidden but keeps its place in the layout.
               view.setVisibility(4);
            }

            view = controls.c;
            if (view != null) {
               view.setVisibility(4);
            }

            view = controls.d;
            if (view != null) {
               view.setVisibility(4);
            }

            view = controls.f;
            if (view != null) {
               view.setVisibility(4);
            }
            break;
         case 1:
         // Mode 1 and unknown modes only get the adapter's default end handling.
         default:
            super.onAnimationEnd(animation);
            break;
         case 2:
            controls.i(0);
            break;
         case 3:
            controls.i(0);
            break;
         case 4:
            View gView = controls.g;
            if (gView != null) {
               gView.setVisibility(4);
            }
            break;
         case 5:
            View iView = controls.i;
            if (iView != null) {
               iView.setVisibility(4);
            }
      }

   }

   @Override
   public final void onAnimationStart(Animator animation) {
      int mode = this.mode;
      mp6 controls = this.controls;
      switch (mode) {
         case 0:
            View progressView = controls.k;
            // The bar animates only when `k` is a `q02` and `controls.B` is false.
            if (progressView instanceof q02 && !controls.B) {
               q02 bar = (q02)progressView;
               ValueAnimator animator = bar.u1;
               // Cancelling first lets the new run start from the bar's current value `v1`; for
               // example, `v1` of 0.6 animates from 0.6 to 0 over 250 ms.
               if (animator.isStarted()) {
                  animator.cancel();
               }

               float[] values = new float[]{bar.v1, 0.0F};
               animator.setFloatValues(values);
               animator.setDuration((long)250);
               animator.start();
            }
            break;
         case 1:
            View view = controls.b;
            if (view != null) {
               view.setVisibility(0);
            }

            view = controls.c;
            if (view != null) {
               view.setVisibility(0);
            }

            view = controls.d;
            if (view != null) {
               view.setVisibility(0);
            }

            view = controls.f;
            if (view != null) {
               // `f` becomes visible only when `B` is true; otherwise it stays invisible.
               view.setVisibility(controls.B ? 0 : 4);
            }

            view = controls.k;
            if (view instanceof q02 && !controls.B) {
               q02 shownBar = (q02)view;
               ValueAnimator shownAnimator = shownBar.u1;
               if (shownAnimator.isStarted()) {
                  shownAnimator.cancel();
               }

               // `w1` is cleared before the bar animates back up to 1.
               shownBar.w1 = false;
               float[] shownValues = new float[]{shownBar.v1, 1.0F};
               shownAnimator.setFloatValues(shownValues);
               shownAnimator.setDuration((long)250);
               shownAnimator.start();
            }
            break;
         case 2:
            controls.i(4);
            break;
         case 3:
            controls.i(4);
            break;
         case 4:
            View slidingView = controls.i;
            if (slidingView != null) {
               slidingView.setVisibility(0);
               // The view starts shifted right by its full width; a width of 300 gives a
               // translationX of 300 and a scroll x of 300.
               slidingView.setTranslationX((float)slidingView.getWidth());
               slidingView.scrollTo(slidingView.getWidth(), 0);
            }
            break;
         // Covers mode 5 and any other value at start.
         default:
            View gView = controls.g;
            if (gView != null) {
               gView.setVisibility(0);
            }
      }

   }
}
