/*
 * Lazily supplies one of three ViewModel-related objects from a HomeActivity, chosen by the type
 * code fixed at construction.
 */
package unnamed;

import com.rb.rocketbook.ui.home.HomeActivity;

import kotlin.jvm.functions.Function0;

public final class HomeActivityProviders implements Function0 {
    public final int type;
    public final HomeActivity owner;

    public HomeActivityProviders(HomeActivity homeActivity, int type) {
        this.type = type;
        this.owner = homeActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return this.owner.getDefaultViewModelProviderFactory();
            case 1:
                return this.owner.getViewModelStore();
            // Any code other than 0 or 1 lands here, so both 2 and -1 return the creation extras.
            default:
                return this.owner.getDefaultViewModelCreationExtras();
        }
    }
}
