/*
 * Inflates the bottom-sheet layout for choosing marked presets and binds its views in one pass,
 * exposed as a three-argument Kotlin function object. invoke inflates the layout, attaches it to
 * the parent only when asked, and checks each required view in a fixed order. The order is the
 * bottom spacer, the dialog content, the content's twelve children, and then the top spacer. The
 * children are gathered into a DialogContentBinding, and that binding is wrapped with the root
 * into a MarkedIconsBinding. The first missing view stops the walk: its resource name goes to
 * ErrorReporter.report, and null is returned instead of a binding.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace;
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A function-reference object, so callers can pass this inflate step wherever a Function3 of
 * (LayoutInflater, ViewGroup, Boolean) is expected.
 */
public final class DialogBottomUseMarkedPresetsInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Single shared instance, created once in the static initializer below.
     */
    public static final DialogBottomUseMarkedPresetsInflater INSTANCE;

    static {
        // The arity of 3 matches invoke's three parameters; the owner, name and signature describe
        // the referenced inflate function to Kotlin reflection.
        DialogBottomUseMarkedPresetsInflater dialogBottomUseMarkedPresetsInflater = new DialogBottomUseMarkedPresetsInflater(3, MarkedIconsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogBottomUseMarkedPresetsBinding;", 0);
        INSTANCE = dialogBottomUseMarkedPresetsInflater;
    }

    public DialogBottomUseMarkedPresetsInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterObject, Object parentObject, Object attachObject) {
        // The argument order is inflater, parent, attach flag; arguments of the wrong type throw
        // ClassCastException, and a null attach flag throws NullPointerException when unboxed.
        LayoutInflater inflater = (LayoutInflater) inflaterObject;
        ViewGroup viewGroup = (ViewGroup) parentObject;
        boolean booleanValue = ((Boolean) attachObject).booleanValue();
        // getClass() throws NullPointerException on a null inflater, so a missing inflater fails
        // here, before any inflation.
        inflater.getClass();
        // attachToRoot is false, so the returned view is the layout root itself rather than the
        // parent; attaching is done explicitly just below and only when the flag is true.
        View inflate = inflater.inflate(R.layout.dialog_bottom_use_marked_presets, viewGroup, false);
        if (booleanValue) {
            viewGroup.addView(inflate);
        }
        // missingId always holds the id of the root-level view about to be looked up, so whichever
        // check fails leaves the right id for the error message.
        int missingId = R.id.bottom_spacer;
        // The bottom spacer is only checked for presence; no reference to it is kept in the
        // binding.
        if (((NavigationBarSpace) ViewBindings.findChildViewById(inflate, R.id.bottom_spacer)) != null) {
            missingId = R.id.dialog_content;
            View dialogContent = ViewBindings.findChildViewById(inflate, R.id.dialog_content);
            if (dialogContent != null) {
                // Same scheme for children of dialog_content: the id is advanced before each
                // lookup. For example, if both buttons are found but details is not, it still
                // holds details when control falls through to the report below.
                int missingContentId = R.id.cancel_button;
                AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(dialogContent, R.id.cancel_button);
                if (appCompatButton != null) {
                    missingContentId = R.id.confirm_button;
                    AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(dialogContent, R.id.confirm_button);
                    if (appCompatButton2 != null) {
                        missingContentId = R.id.details;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(dialogContent, R.id.details);
                        if (appCompatTextView != null) {
                            missingContentId = R.id.icon_apple;
                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(dialogContent, R.id.icon_apple);
                            if (appCompatImageView != null) {
                                missingContentId = R.id.icon_bell;
                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(dialogContent, R.id.icon_bell);
                                if (appCompatImageView2 != null) {
                                    missingContentId = R.id.icon_clover;
                                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(dialogContent, R.id.icon_clover);
                                    if (appCompatImageView3 != null) {
                                        missingContentId = R.id.icon_diamond;
                                        AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(dialogContent, R.id.icon_diamond);
                                        if (appCompatImageView4 != null) {
                                            missingContentId = R.id.icon_horseshoe;
                                            AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewBindings.findChildViewById(dialogContent, R.id.icon_horseshoe);
                                            if (appCompatImageView5 != null) {
                                                missingContentId = R.id.icon_rocket;
                                                AppCompatImageView appCompatImageView6 = (AppCompatImageView) ViewBindings.findChildViewById(dialogContent, R.id.icon_rocket);
                                                if (appCompatImageView6 != null) {
                                                    missingContentId = R.id.icon_star;
                                                    AppCompatImageView appCompatImageView7 = (AppCompatImageView) ViewBindings.findChildViewById(dialogContent, R.id.icon_star);
                                                    if (appCompatImageView7 != null) {
                                                        missingContentId = R.id.message;
                                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(dialogContent, R.id.message);
                                                        if (appCompatTextView2 != null) {
                                                            missingContentId = R.id.title;
                                                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(dialogContent, R.id.title);
                                                            if (appCompatTextView3 != null) {
                                                                // dialog_content must be a LinearLayout, or this
                                                                // cast throws ClassCastException.
                                                                DialogContentBinding dialogContentBinding = new DialogContentBinding((LinearLayout) dialogContent, appCompatButton, appCompatButton2, appCompatTextView, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, appCompatImageView6, appCompatImageView7, appCompatTextView2, appCompatTextView3);
                                                                // The top spacer is checked last, after the content
                                                                // binding is already built, and like the bottom
                                                                // spacer it is not stored.
                                                                missingId = R.id.top_spacer;
                                                                if (((StatusBarSpace) ViewBindings.findChildViewById(inflate, R.id.top_spacer)) != null) {
                                                                    // The inflated root must be a ConstraintLayout for
                                                                    // this cast to succeed.
                                                                    return new MarkedIconsBinding((ConstraintLayout) inflate, dialogContentBinding);
                                                                }
                                                                // Reached only when every other view was found and
                                                                // just top_spacer is absent.
                                                                ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
                                                                return null;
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
                // Handles any missing child of dialog_content, resolving the name through the
                // content view's resources.
                ErrorReporter.report("Missing required view with ID: ".concat(dialogContent.getResources().getResourceName(missingContentId)));
                return null;
            }
        }
        // Reached when bottom_spacer is missing (missingId still bottom_spacer) or dialog_content
        // is missing (missingId is dialog_content).
        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        return null;
    }
}
