/*
 * Fills a BundleFactory's bundle with arguments for a preview screen, acting as a Kotlin function
 * handed to a bundle builder. The mode set at construction decides which fragment type the stored
 * fragment is cast to and how showConfirm is found. Both branches write message and showSent, and
 * add confirm and cancel string resources only when the fragment's activity is a HomeActivity.
 * Mode 0 expects a PreviewConfirmationFragment and any other mode a PreviewFragment; a mismatch
 * fails with ClassCastException at the cast.
 */
package unnamed;

import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import com.rb.rocketbook.ui.home.HomeActivity;
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment;
import com.rb.rocketbook.ui.preview.PreviewFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreviewBundleInitializer implements Function1<BundleFactory, Unit>
{
    /**
     * Selects the branch of invoke: 0 for the confirmation-fragment path, any other value for the
     * preview-fragment path.
     */
    public final int mode;
    public final String message;
    public final boolean showSent;
    public final Fragment fragment;

    @Override
    public final Unit invoke(final BundleFactory o) {
        switch (this.mode) {
            default: {
                final PreviewFragment previewFragment = (PreviewFragment)this.fragment;
                final BundleFactory bundleFactory = o;
                // getClass throws NullPointerException if the factory passed in is null, before
                // any key is written.
                bundleFactory.getClass();
                bundleFactory.bundle.putString("message", this.message);
                bundleFactory.bundle.putBoolean("showSent", this.showSent);
                final BaseBundle arguments = previewFragment.getArguments();
                // showConfirm is true when the fragment has no arguments or its merge flag is
                // false or absent; for example, arguments holding merge=true give false.
                final boolean showConfirm = arguments == null || arguments.getBoolean("merge", false) ^ true;
                bundleFactory.bundle.putBoolean("showConfirm", showConfirm);
                final int defaultRequestCode = HomeActivity.defaultRequestCode;
                final androidx.fragment.app.FragmentActivity activity = previewFragment.getActivity();
                HomeActivity homeActivity;
                // Only a HomeActivity host gets the home-specific confirm and cancel labels; a
                // fragment with no activity gets a null here and is treated like any other host.
                if (activity instanceof HomeActivity) {
                    homeActivity = (HomeActivity)activity;
                }
                else {
                    homeActivity = null;
                }
                // Without a HomeActivity host, confirmRes and cancelRes are left out of the bundle
                // entirely rather than set to defaults.
                if (homeActivity != null) {
                    bundleFactory.bundle.putInt("confirmRes", com.rb.rocketbook.R.string.post_confirmation_confirm_home);
                    bundleFactory.bundle.putInt("cancelRes", com.rb.rocketbook.R.string.post_confirmation_cancel_home);
                }
                return Unit.INSTANCE;
            }
            // Confirmation path: copies showConfirm from the fragment's own arguments instead of
            // deriving it from merge, and also sets fadeAnimation.
            case 0: {
                final PreviewConfirmationFragment previewConfirmationFragment = (PreviewConfirmationFragment)this.fragment;
                final BundleFactory bundleFactory = o;
                bundleFactory.getClass();
                bundleFactory.bundle.putString("message", this.message);
                bundleFactory.bundle.putBoolean("showSent", this.showSent);
                final BaseBundle arguments = previewConfirmationFragment.getArguments();
                final boolean showConfirm;
                if (arguments != null) {
                    // Defaults to true when the key is absent, as in the no-arguments case, so
                    // showConfirm is false only when stored as false.
                    showConfirm = arguments.getBoolean("showConfirm", true);
                }
                else {
                    showConfirm = true;
                }
                bundleFactory.bundle.putBoolean("showConfirm", showConfirm);
                // fadeAnimation always gets the same value as showSent.
                bundleFactory.bundle.putBoolean("fadeAnimation", this.showSent);
                final int defaultRequestCode = HomeActivity.defaultRequestCode;
                final androidx.fragment.app.FragmentActivity activity = previewConfirmationFragment.getActivity();
                HomeActivity homeActivity;
                if (activity instanceof HomeActivity) {
                    homeActivity = (HomeActivity)activity;
                }
                else {
                    homeActivity = null;
                }
                if (homeActivity != null) {
                    bundleFactory.bundle.putInt("confirmRes", com.rb.rocketbook.R.string.post_confirmation_confirm_home);
                    bundleFactory.bundle.putInt("cancelRes", com.rb.rocketbook.R.string.post_confirmation_cancel_home);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Argument order differs from field order: mode comes last.
     */
    public PreviewBundleInitializer(final String message, final boolean showSent, final Fragment fragment, final int mode) {
        this.mode = mode;
        this.message = message;
        this.showSent = showSent;
        this.fragment = fragment;
    }
}
