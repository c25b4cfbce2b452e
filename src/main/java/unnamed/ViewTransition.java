/*
 * Mutable holder linking a view and its transition name to its captured values, window, owning
 * transition and animator.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

public final class ViewTransition {
    public View view;

    public String transitionName;

    public TransitionValuesData values;

    public WindowId windowId;

    public TransitionBase transition;

    public Animator animator;

    public ViewTransition() {
    }
}
