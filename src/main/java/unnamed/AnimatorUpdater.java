/*
 * Applies a running ValueAnimator's current Float value to the view held in the transition's
 * config field on every animation frame. The value sets either the view's alpha or its uniform
 * scale, depending on the mode passed in.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ViewTransition host;

    public AnimatorUpdater(ViewTransition transition, int i) {
        this.mode = i;
        this.host = transition;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Mode 0 sets alpha. Any other mode writes the same value to both scale axes, so the view
        // grows or shrinks evenly.
        switch (this.mode) {
            case 0:
                this.host.config.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            default:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View view = this.host.config;
                view.setScaleX(floatValue);
                view.setScaleY(floatValue);
                return;
        }
    }
}
