/*
 * Click handler for a preview confirmation fragment. Each click builds a new
 * PreviewConfirmationAction with a null second argument. kind and flag decide the action code and
 * whether it goes through LifecycleLaunch.launchAtLeast or the fragment's own launchWhenCreated.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment;

public final class PreviewClickListener implements View.OnClickListener {

    public final PreviewConfirmationFragment fragment;
    public final int kind;
    public final boolean flag;

    public PreviewClickListener(boolean flag, PreviewConfirmationFragment fragment, int kind) {
        this.kind = kind;
        this.flag=flag;
        this.fragment=fragment;
    }

    @Override
    public final void onClick(View view) {
        // The state passed to launchAtLeast is CREATED.
        Lifecycle.State lifecycleStateResumed = Lifecycle.State.CREATED;
        PreviewConfirmationFragment fragmentResume = this.fragment;
        boolean recursion = this.flag;
        // The action code picks the case: kind 0 uses 3 or 4 by flag. Other kinds use 5 with
        // launchWhenCreated, or 6 with launchAtLeast.
        switch(kind){
            case 0 -> {
                if (recursion) {
                    LifecycleLaunch.launchAtLeast(fragmentResume, lifecycleStateResumed, new PreviewConfirmationAction(fragmentResume, null, 3));
                } else {
                    LifecycleLaunch.launchAtLeast(fragmentResume, lifecycleStateResumed, new PreviewConfirmationAction(fragmentResume, null, 4));
                }
            }
             default ->{
                 if (recursion) {
                     // This is the only branch that bypasses LifecycleLaunch, calling the
                     // fragment's launchWhenCreated with true.
                     fragmentResume.launchWhenCreated(true, new PreviewConfirmationAction(fragmentResume, null, 5));
                 } else {
                     LifecycleLaunch.launchAtLeast(fragmentResume, lifecycleStateResumed, new PreviewConfirmationAction(fragmentResume, null, 6));
                 }
             }
        }
    }
}
