/*
 * Animation listener whose behavior depends on mode: with mode 0 every callback does nothing. With
 * any other mode, target is treated as a StartupActivity and extra as an Intent. When the
 * animation ends, it launches that intent with fade-in and fade-out animations and then finishes
 * the activity after its transition.
 */
package unnamed;

import android.content.Intent;
import android.view.animation.Animation;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.StartupActivity;

import kotlin.Unit;

public final class AnimationEndHandler implements Animation.AnimationListener {
    // 0: layout mode switch in the history screen; otherwise: startup transition
    public final int mode;
    public final Object target;
    public final Object extra;

    public AnimationEndHandler(Object target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                return;
            default:
                // For a nonzero mode these casts throw ClassCastException unless target is a
                // StartupActivity and extra an Intent (null extra passes the cast).
                StartupActivity startupActivity = (StartupActivity) this.target;
                ActivityNavigator.launch(startupActivity, (Intent) this.extra, R.anim.fade_in, R.anim.none, R.anim.none, R.anim.fade_out);
                startupActivity.supportFinishAfterTransition();
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            default:
                return;
        }
    }
}
