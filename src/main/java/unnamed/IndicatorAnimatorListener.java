/*
 * Animator listener for an IndicatorAnimatorDelegate whose reaction is chosen by variant. Variant
 * 1 finishes the delegate when the animation ends and then passes the delegate's drawable to its
 * end callback. Variant 0 advances the delegate's index on each repeat. Every other event, in any
 * variant, only calls the adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class IndicatorAnimatorListener extends AnimatorListenerAdapter {
    public final int variant;
    public final IndicatorAnimatorDelegate owner;

    public IndicatorAnimatorListener(IndicatorAnimatorDelegate delegate, int i) {
        this.variant = i;
        this.owner = delegate;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        switch (this.variant) {
            case 1:
                super.onAnimationEnd(animator);
                IndicatorAnimatorDelegate delegate = this.owner;
                delegate.finish();
                AnimationEndCallback callback = delegate.endCallback;
                // The end callback is optional; when it is null, the delegate is still finished.
                if (callback != null) {
                    callback.onEnd((ProgressDrawable) delegate.drawable);
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        switch (this.variant) {
            case 0:
                super.onAnimationRepeat(animator);
                IndicatorAnimatorDelegate delegate = this.owner;
                // Steps the index by four and wraps at the length of spec.values, so with 12
                // values the index runs 0, 4, 8, 0.
                delegate.index = (delegate.index + 4) % delegate.spec.values.length;
                return;
            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }
}
