/*
 * Up-navigation handler for an OptInEmailFragment. With a current user it schedules
 * OptInEmailUpTask through launchWhenCreated and returns true; with no user it returns false,
 * marking the event as unhandled.
 */
package unnamed;

import com.parse.ParseUser;
import com.rb.rocketbook.ui.login.signup.OptInEmailFragment;

public final class OptInEmailCallback implements UpNavigationHandler {
    public final OptInEmailFragment fragment;

    public OptInEmailCallback(OptInEmailFragment optInEmailFragment) {
        this.fragment = optInEmailFragment;
    }

    @Override
    public final boolean a() {
        OptInEmailFragment optInEmailFragment = this.fragment;
        ParseUser user = optInEmailFragment.getLocalUser().getCurrentUser();
        if (user == null) {
            return false;
        }
        optInEmailFragment.launchWhenCreated(false, new OptInEmailUpTask(user, optInEmailFragment));
        return true;
    }
}
