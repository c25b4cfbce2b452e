package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener implementation which ends an animation when it is canceled.
 */
public final class EndOnCancelListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationCancel(Animator anim) {
        // Ending a cancelled animator moves it to its end values.
        anim.end();
    }
}
