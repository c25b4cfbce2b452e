/*
 * Kotlin function reference object that inflates the profile screen layout and builds a
 * ProfileBinding from its child views. invoke inflates without attaching, optionally adds the root
 * to the parent, then looks up each required child ID in a fixed order, placing each lookup inside
 * the success branch of the one before it. The variable i always holds the ID being looked up, so
 * when a lookup returns null the code falls out of the nest and reports that ID's resource name
 * through ErrorReporter. A binding is built only when every lookup succeeds, and the root is then
 * cast to ConstraintLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rb.rocketbook.R;
import android.widget.ScrollView;
import android.widget.ImageView;
import com.rb.rocketbook.ui.custom.view.ToolbarHeader;
import com.rb.rocketbook.ui.custom.view.ToolbarView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import androidx.viewbinding.ViewBindings;

/**
 * Extending FunctionReferenceImpl and implementing Function3 lets this object act as a Kotlin
 * three-argument function taking an inflater, a parent and an attach flag, and be passed wherever
 * a Function3 is expected.
 */
public final class ProfileBindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Shared instance. The arguments go to FunctionReferenceImpl unchanged and name FragmentProfileBinding.inflate
     * with arity 3.
     */
    public static final ProfileBindingInflater INSTANCE = new ProfileBindingInflater(3, ProfileBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentProfileBinding;", 0);

    /**
     * The arguments go straight to FunctionReferenceImpl; this class keeps no state of its own.
     */
    public ProfileBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // p0 must be a LayoutInflater, p1 a ViewGroup and p2 a Boolean; any other type fails at
        // these casts.
        LayoutInflater inflater = (LayoutInflater) p0;
        ViewGroup parent = (ViewGroup) p1;
        boolean attachToParent = ((Boolean) p2).booleanValue();
        // getClass() works as a null check: a null inflater throws NullPointerException before any
        // inflation.
        inflater.getClass();
        // Inflating with attach set to false returns the layout root itself rather than the
        // parent, so the lookups and the ConstraintLayout cast work on the root; attaching is then
        // done by hand.
        View inflate = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            // A null parent throws NullPointerException here when attachToParent is true, after
            // the layout has already been inflated.
            parent.addView(inflate);
        }
        // i is reassigned before each lookup so that on failure it names the first missing view;
        // for example, if dark_mode and dark_mode_container exist but delete does not, i is
        // R.id.delete when the nest is left.
        int i = R.id.dark_mode;
        // findChildViewById searches the inflated root for the ID, and a null result skips every
        // later lookup.
        AppCompatTextView darkMode = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.dark_mode);
        if (darkMode != null) {
            i = R.id.dark_mode_container;
            LinearLayout darkModeContainer = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.dark_mode_container);
            if (darkModeContainer != null) {
                i = R.id.delete;
                AppCompatTextView delete = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.delete);
                if (delete != null) {
                    i = R.id.email;
                    AppCompatTextView email = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.email);
                    if (email != null) {
                        i = R.id.email_container;
                        LinearLayout emailContainer = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.email_container);
                        if (emailContainer != null) {
                            i = R.id.email_info;
                            AppCompatTextView emailInfo = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.email_info);
                            if (emailInfo != null) {
                                i = R.id.gender;
                                AppCompatTextView gender = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.gender);
                                if (gender != null) {
                                    i = R.id.gender_container;
                                    LinearLayout genderContainer = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.gender_container);
                                    if (genderContainer != null) {
                                        i = R.id.joined;
                                        AppCompatTextView joined = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.joined);
                                        if (joined != null) {
                                            i = R.id.logout_button;
                                            LinearLayout logoutButton = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.logout_button);
                                            if (logoutButton != null) {
                                                i = R.id.name;
                                                AppCompatTextView name = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.name);
                                                if (name != null) {
                                                    i = R.id.name_input;
                                                    AppCompatEditText nameInput = (AppCompatEditText) ViewBindings.findChildViewById(inflate, R.id.name_input);
                                                    if (nameInput != null) {
                                                        i = R.id.name_input_container;
                                                        LinearLayout nameInputContainer = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.name_input_container);
                                                        if (nameInputContainer != null) {
                                                            i = R.id.profile_image;
                                                            // profile_image is looked up as a plain ImageView,
                                                            // while the text views use AppCompat types; a view
                                                            // of an incompatible class fails its cast with
                                                            // ClassCastException instead of being reported as
                                                            // missing.
                                                            ImageView profileImage = (ImageView) ViewBindings.findChildViewById(inflate, R.id.profile_image);
                                                            if (profileImage != null) {
                                                                i = R.id.profile_image_container;
                                                                FrameLayout profileImageContainer = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.profile_image_container);
                                                                if (profileImageContainer != null) {
                                                                    i = R.id.reset_button;
                                                                    AppCompatButton resetButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.reset_button);
                                                                    if (resetButton != null) {
                                                                        i = R.id.scroll_view;
                                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(inflate, R.id.scroll_view);
                                                                        if (scrollView != null) {
                                                                            i = R.id.spacer;
                                                                            Space spacer = (Space) ViewBindings.findChildViewById(inflate, R.id.spacer);
                                                                            if (spacer != null) {
                                                                                i = R.id.toolbar;
                                                                                // ToolbarView and ToolbarHeader are checked last, so
                                                                                // either is reported missing only after every
                                                                                // earlier ID has been found.
                                                                                ToolbarView toolbar = (ToolbarView) ViewBindings.findChildViewById(inflate, R.id.toolbar);
                                                                                if (toolbar != null) {
                                                                                    i = R.id.toolbar_header;
                                                                                    ToolbarHeader toolbarHeader = (ToolbarHeader) ViewBindings.findChildViewById(inflate, R.id.toolbar_header);
                                                                                    if (toolbarHeader != null) {
                                                                                        // The layout root must be a ConstraintLayout, or
                                                                                        // this cast throws ClassCastException.
                                                                                        return new ProfileBinding((ConstraintLayout) inflate, darkMode, darkModeContainer, delete, email, emailInfo, gender, genderContainer, joined, logoutButton, name, nameInput, nameInputContainer, profileImage, profileImageContainer, resetButton, scrollView, toolbar, toolbarHeader);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID held in i into its full resource name for the error
        // message.
        String missingId = inflate.getResources().getResourceName(i);
        ErrorReporter.report("Missing required view with ID: ".concat(missingId));
        // If ErrorReporter.report returns, invoke yields null, so callers must handle a null
        // binding.
        return null;
    }
}
