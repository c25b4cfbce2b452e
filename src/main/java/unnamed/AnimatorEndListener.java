/*
 * Handles Animator callbacks for three different targets, chosen by the type code given at
 * construction. On end, type 0 calls invoke on a HomeLazyProvider target, and type 1 passes a tag
 * and message to d8a.A and then runs a TaskRunner target. On start, any other type makes the
 * content view of a UserAuthActivity target visible. Cancel and repeat do nothing for any type.
 */
package unnamed;

import android.animation.Animator;

import com.rb.rocketbook.ui.login.UserAuthActivity;

public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final int type;
    public final Object target;

    /**
     * target is only cast when a callback fires, so a target that does not match its type fails
     * there with a ClassCastException, not here.
     */
    public AnimatorEndListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    private void ignoreCallbackCancel(Animator animator) {
    }

    private void ignoreCallbackRepeat(Animator animator) {
    }

    private void ignoreCallbackStart(Animator animator) {
    }

    private void ignoreFlashCancel(Animator animator) {
    }

    private void ignoreFlashRepeat(Animator animator) {
    }

    private void ignoreFlashStart(Animator animator) {
    }

    private void ignoreAuthCancel(Animator animator) {
    }

    private void ignoreAuthEnd(Animator animator) {
    }

    private void ignoreAuthRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        int type = this.type;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Types other than 0 and 1 ignore the end event.
        switch (this.type) {
            case 0:
                ((HomeLazyProvider) this.target).invoke();
                return;
            case 1:
                d8a.A("ScreenFlashView", "ScreenFlash#apply: onAnimationEnd");
                ((TaskRunner) this.target).run();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        int type = this.type;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.type) {
            case 0:
            case 1:
                break;
            default:
                // Shows the auth screen's view once the animation is actually running.
                if (animator.isRunning()) {
                    AuthBinding binding = ((UserAuthActivity) this.target).binding;
                    // A null binding skips the visibility change instead of failing.
                    if (binding != null) {
                        CoroutineUtils.setViewVisibility(((UserAuthViews) binding).contentView, 0);
                    }
                }
                break;
        }
    }
}
