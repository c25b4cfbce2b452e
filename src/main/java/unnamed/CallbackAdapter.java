/*
 * Delivers a signup result to the owner object saved with a tag, and picks the action by that tag;
 * only tag 19 has an action, and it casts the owner to StartupActivity.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;
import com.rb.rocketbook.ui.StartupActivity;

// Shared callback implementation; the tag selects which behaviour a multi-use callback runs.
public final class CallbackAdapter implements ActivityResultCallback<SignupResult> {
    public final int tag;
    public final Object target;

    public CallbackAdapter(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public void onActivityResult(SignupResult signupResult) {
        int tag = this.tag;
        Object owner = this.target;
        switch (tag) {
            case 19:
                StartupActivity startupActivity = (StartupActivity) owner;
                int classInit = StartupActivity.NO_ID;
                // The status ordinal picks the step: 1 goes on to the next screen, 2 finishes the
                // activity, 3 logs an error and stays put, and any other value does nothing.
                int ordinal = signupResult.status.ordinal();
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            AppLog.INSTANCE.e(new Exception("empty user"), "User became null after signup");
                            return;
                        }
                        return;
                    }
                    startupActivity.finish();
                    return;
                }
                startupActivity.navigateToNextScreen();
                return;
            default:
                // The constructor does not check tags, so a tag with no case fails only when a
                // result arrives.
                throw new IllegalStateException("role " + tag + " is in CallbackAdapterPendingRoles, not in the build");
        }
    }
}
