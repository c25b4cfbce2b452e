/*
 * Listens to animations driven by an IndeterminateSpinnerAnimator, with the fixed mode choosing
 * which event does work. In mode 0 each repeat moves the owner's segment index forward, and in
 * mode 1 the end of the animation stops the indeterminate run and then tells the owner's callback.
 * Every other event only reaches the adapter's default handling.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {

  // 0 handles repeats, 1 handles the end of the animation
  final int mode;
  final IndeterminateSpinnerAnimator owner;

  public AnimationEndListener(IndeterminateSpinnerAnimator owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    switch (mode) {
      case 1:
        super.onAnimationEnd(animation);

        // Cancelling comes before the callback is told; the callback is optional and is skipped
        // when null.
        this.owner.cancelIndeterminate();

        if (this.owner.callback != null) {
          this.owner.callback.onEnd((ProgressDrawable) this.owner.drawable);
        }
        return;
      default:
        super.onAnimationEnd(animation);
        return;
    }
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
    switch (mode) {
      case 0:
        super.onAnimationRepeat(animation);

        // Adds the count of segment start times and wraps by the colour count, so the index stays
        // within the colours; e.g. index 1 with 4 start times and 3 colours gives (1 + 4) % 3 = 2.
        this.owner.segmentIndex =
                (this.owner.segmentIndex + IndeterminateSpinnerAnimator.SEGMENT_START_TIMES.length)
                        % this.owner.spec.indicatorColors.length;
        return;
      default:
        super.onAnimationRepeat(animation);
        return;
    }
  }
}
