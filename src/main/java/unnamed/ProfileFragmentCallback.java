/*
 * One Function1 class that serves two callbacks, chosen by kind. Kind 0 expects an
 * OnBackPressedCallback and any other kind a DismissSource. In both cases the argument is
 * null-checked, the fragment's email tooltip is replaced with null, and Unit is returned.
 */
package unnamed;

import com.rb.rocketbook.ui.home.profile.ProfileFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProfileFragmentCallback implements Function1 {

    public final int kind;
    public final ProfileFragment fragment;

    public ProfileFragmentCallback(ProfileFragment profileFragment, int kind) {
        this.kind = kind;
        this.fragment = profileFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        ProfileFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                ((androidx.activity.OnBackPressedCallback) obj).getClass();
                fragment.replaceEmailTooltip(null);
                return Unit.INSTANCE;
            default:
                ((DismissSource) obj).getClass();
                fragment.replaceEmailTooltip(null);
                return Unit.INSTANCE;
        }
    }
}
