/*
 * Inflates the scan feedback layout and binds its child views into a FragmentScanFeedbackBinding,
 * offered as a three-argument function object through the shared INSTANCE. invoke inflates without
 * attaching, attaches by hand when asked, then looks up seventeen child views in a fixed order,
 * each lookup nested inside the success of the one before. Only when every lookup succeeds is the
 * binding built from the root and sixteen of those views. The first missing view stops the chain,
 * is reported by its resource name, and yields null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.rb.rocketbook.ui.custom.view.BottomBarButtonView;
import com.rb.rocketbook.ui.custom.view.CustomScrollView;
import com.rb.rocketbook.ui.custom.view.ToolbarView;
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Function reference to FragmentScanFeedbackBinding.inflate, so code expecting a Function3 of
 * inflater, parent and attach flag can take the inflation logic as a value.
 */
public final class FragmentScanFeedbackBindingInflater extends FunctionReferenceImpl implements Function3
{
    /**
     * One shared instance serves every caller, since the class holds no instance state of its own.
     */
    public static final FragmentScanFeedbackBindingInflater INSTANCE;
    
    static {
        // Arity 3 matches the three arguments of invoke; the owner class, method name and JVM
        // descriptor describe the referenced inflate method to the Kotlin function-reference base
        // class, with 0 passed as the flags.
        INSTANCE = new FragmentScanFeedbackBindingInflater(3, FragmentScanFeedbackBinding.class, "inflate",
                "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentScanFeedbackBinding;",
                0);
    }
    
    /**
     * Arguments arrive untyped because Function3 is used raw, so each is cast; a null attach flag
     * would throw when unboxed. Returns the binding, or null after reporting when a required view
     * is absent.
     */
    @Override
    public final Object invoke(final Object inflaterArg, final Object parentArg, final Object attachArg) {
        final LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
        final ViewGroup viewGroup = (ViewGroup) parentArg;
        final boolean attachToParent = (Boolean) attachArg;
        // Passing false still lets a non-null parent supply layout parameters for the root, while
        // leaving attachment to the flag checked below.
        final View root = layoutInflater.inflate(com.rb.rocketbook.R.layout.fragment_scan_feedback, viewGroup, false);
        // When the flag is true the parent must be non-null, or addView throws.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // Tracks the view being looked up so a missing one can be reported by name.
        int id = com.rb.rocketbook.R.id.bottom_container;
        // findChildViewById searches under the root for the id and returns null when nothing
        // matches; each result is cast to the widget type expected there, so a view of another
        // type throws ClassCastException instead of ending the chain.
        BottomBarButtonView bottomContainer = (BottomBarButtonView) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.bottom_container);
        if (bottomContainer != null) {
            id = com.rb.rocketbook.R.id.container_root;
            // container_root is only checked for presence; its view is neither kept nor passed to
            // the binding.
            if ((LinearLayout) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.container_root) != null) {
                id = com.rb.rocketbook.R.id.other_description_container;
                LinearLayout otherDescriptionContainer = (LinearLayout) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.other_description_container);
                if (otherDescriptionContainer != null) {
                    id = com.rb.rocketbook.R.id.rating_bar;
                    SimpleRatingBar ratingBar = (SimpleRatingBar) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.rating_bar);
                    if (ratingBar != null) {
                        id = com.rb.rocketbook.R.id.rating_description;
                        AppCompatTextView ratingDescription = (AppCompatTextView) ViewBindings.findChildViewById(root,
                                com.rb.rocketbook.R.id.rating_description);
                        if (ratingDescription != null) {
                            // The checkbox reasons are interleaved with reason_container and
                            // reason_other_description; reordering these lookups only changes
                            // which missing view is reported first when several are absent.
                            id = com.rb.rocketbook.R.id.reason_beacons_unrecognized_button;
                            AppCompatCheckBox reasonBeaconsUnrecognizedButton = (AppCompatCheckBox) ViewBindings.findChildViewById(root,
                                    com.rb.rocketbook.R.id.reason_beacons_unrecognized_button);
                            if (reasonBeaconsUnrecognizedButton != null) {
                                id = com.rb.rocketbook.R.id.reason_blurry_button;
                                AppCompatCheckBox reasonBlurryButton = (AppCompatCheckBox) ViewBindings.findChildViewById(root,
                                        com.rb.rocketbook.R.id.reason_blurry_button);
                                if (reasonBlurryButton != null) {
                                    id = com.rb.rocketbook.R.id.reason_container;
                                    LinearLayout reasonContainer = (LinearLayout) ViewBindings.findChildViewById(root,
                                            com.rb.rocketbook.R.id.reason_container);
                                    if (reasonContainer != null) {
                                        id = com.rb.rocketbook.R.id.reason_distorted_button;
                                        AppCompatCheckBox reasonDistortedButton = (AppCompatCheckBox) ViewBindings.findChildViewById(root,
                                                com.rb.rocketbook.R.id.reason_distorted_button);
                                        if (reasonDistortedButton != null) {
                                            id = com.rb.rocketbook.R.id.reason_incomplete_button;
                                            AppCompatCheckBox reasonIncompleteButton = (AppCompatCheckBox) ViewBindings.findChildViewById(root,
                                                    com.rb.rocketbook.R.id.reason_incomplete_button);
                                            if (reasonIncompleteButton != null) {
                                                id = com.rb.rocketbook.R.id.reason_other_button;
                                                AppCompatCheckBox reasonOtherButton = (AppCompatCheckBox) ViewBindings.findChildViewById(root,
                                                        com.rb.rocketbook.R.id.reason_other_button);
                                                if (reasonOtherButton != null) {
                                                    id = com.rb.rocketbook.R.id.reason_other_description;
                                                    AppCompatEditText reasonOtherDescription = (AppCompatEditText) ViewBindings.findChildViewById(root,
                                                            com.rb.rocketbook.R.id.reason_other_description);
                                                    if (reasonOtherDescription != null) {
                                                        id = com.rb.rocketbook.R.id.reason_poor_color_button;
                                                        AppCompatCheckBox reasonPoorColorButton = (AppCompatCheckBox) ViewBindings.findChildViewById(root,
                                                                com.rb.rocketbook.R.id.reason_poor_color_button);
                                                        if (reasonPoorColorButton != null) {
                                                            // The recycler, scroll view, submit button and
                                                            // toolbar finish the chain; toolbar is the last
                                                            // check before the binding can be built.
                                                            id = com.rb.rocketbook.R.id.scans_preview;
                                                            CustomRecyclerView scansPreview = (CustomRecyclerView) ViewBindings.findChildViewById(root,
                                                                    com.rb.rocketbook.R.id.scans_preview);
                                                            if (scansPreview != null) {
                                                                id = com.rb.rocketbook.R.id.scroll_view;
                                                                CustomScrollView scrollView = (CustomScrollView) ViewBindings.findChildViewById(root,
                                                                        com.rb.rocketbook.R.id.scroll_view);
                                                                if (scrollView != null) {
                                                                    id = com.rb.rocketbook.R.id.submit_button;
                                                                    AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(root,
                                                                            com.rb.rocketbook.R.id.submit_button);
                                                                    if (submitButton != null) {
                                                                        id = com.rb.rocketbook.R.id.toolbar;
                                                                        ToolbarView toolbar = (ToolbarView) ViewBindings.findChildViewById(root,
                                                                                com.rb.rocketbook.R.id.toolbar);
                                                                        if (toolbar != null) {
                                                                            // The root itself is cast to ConstraintLayout, so
                                                                            // the layout's top-level view must be one; the views
                                                                            // follow the lookup order with container_root left
                                                                            // out.
                                                                            return new FragmentScanFeedbackBinding((ConstraintLayout) root, bottomContainer,
                                                                                    otherDescriptionContainer, ratingBar, ratingDescription,
                                                                                    reasonBeaconsUnrecognizedButton, reasonBlurryButton, reasonContainer,
                                                                                    reasonDistortedButton, reasonIncompleteButton, reasonOtherButton,
                                                                                    reasonOtherDescription, reasonPoorColorButton, scansPreview,
                                                                                    scrollView, submitButton, toolbar);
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
        // Reached only when some lookup returned null, and id then holds that view's id: a missing
        // rating_bar, for example, leaves id at R.id.rating_bar, and getResourceName turns it into
        // the package-qualified name used in the message.
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        // If reporting returns normally, callers get null rather than a partly filled binding.
        return null;
    }
    
    /**
     * Forwards the function-reference description unchanged to the base class.
     */
    public FragmentScanFeedbackBindingInflater(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, owner, name, signature, flags);
    }
}
