/*
 * Animator listener that acts on a TokenResponse2 target according to a mode fixed at
 * construction. Mode 0 makes target.view INVISIBLE when the animation ends. Mode 1 makes it
 * VISIBLE when the animation starts. Any other mode passes Boolean.FALSE to target.callback at the
 * end. Cancel and repeat do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

public final class VisibilityAnimatorListener implements Animator.AnimatorListener {
    public final TokenResponse2 target;
    /**
     * Read on each start and end callback. 1 is the only mode that acts at start and the only one
     * that does nothing at end.
     */
    public final int mode;

    public VisibilityAnimatorListener(TokenResponse2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void onHideCancel(Animator animation) {
    }

    private final void onShowCancel(Animator animation) {
    }

    private final void onCallbackCancel(Animator animation) {
    }

    private final void onHideRepeat(Animator animation) {
    }

    private final void onShowRepeat(Animator animation) {
    }

    private final void onCallbackRepeat(Animator animation) {
    }

    private final void onHideStart(Animator animation) {
    }

    private final void onCallbackStart(Animator animation) {
    }

    private final void onShowEnd(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            // 4 is View.INVISIBLE, so the view keeps its layout space while hidden.
            case 0:
                ((View) this.target.view).setVisibility(4);
                break;
            case 1:
                break;
            default:
                ((f24) this.target.callback).invoke(Boolean.FALSE);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (mode) {
            case 1:
                ((View) this.target.view).setVisibility(0);
                break;
            default:
                break;
        }
    }
}
