/*
 * Inflates the review activity layout and builds its view binding, acting as a three-argument
 * function that takes a layout inflater, a parent group and an attach flag. The layout is always
 * inflated unattached and is then added to the parent only when the flag is true. Required child
 * views are looked up in a fixed order. The first missing one is reported by its resource name,
 * and the call then yields null instead of a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace;
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ActivityReviewBindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Single shared instance, describing a reference to the binding class's static inflate method
     * with arity three.
     */
    public static final ActivityReviewBindingInflater INSTANCE = new ActivityReviewBindingInflater(3, ActivityReviewBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/ActivityReviewBinding;", 0);

    public ActivityReviewBindingInflater(int arity, java.lang.Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        android.view.LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
        ViewGroup viewGroup = (ViewGroup) parentArg;
        // attachArg must be a non-null Boolean; unboxing null throws.
        boolean booleanValue = ((Boolean) attachArg).booleanValue();
        // getClass acts as a null check, so a null inflater throws before any inflation.
        layoutInflater.getClass();
        // Passing false stops inflate from attaching the view, so the addView below is the only
        // attachment.
        View inflate = layoutInflater.inflate(com.rb.rocketbook.R.layout.activity_review, viewGroup, false);
        if (booleanValue) {
            viewGroup.addView(inflate);
        }

        // id always holds the view being checked, so a failed lookup reports that exact view. For
        // example, with the container and frame present but no navigation bar space, the report
        // names content_navigation_bar.
        int id = com.rb.rocketbook.R.id.container;
        // The fragment container and frame are checked only for presence; the binding keeps the
        // root, the navigation bar, the status bar and the divider.
        if ((FragmentContainerView) ViewBindings.findChildViewById(inflate, com.rb.rocketbook.R.id.container) != null) {
            id = com.rb.rocketbook.R.id.container_frame;
            if ((FrameLayout) ViewBindings.findChildViewById(inflate, com.rb.rocketbook.R.id.container_frame) != null) {
                id = com.rb.rocketbook.R.id.content_navigation_bar;
                NavigationBarSpace navBar = (NavigationBarSpace) ViewBindings.findChildViewById(inflate,
                        com.rb.rocketbook.R.id.content_navigation_bar);
                if (navBar != null) {
                    id = com.rb.rocketbook.R.id.content_status_bar;
                    StatusBarSpace statusBar = (StatusBarSpace) ViewBindings.findChildViewById(inflate,
                            com.rb.rocketbook.R.id.content_status_bar);
                    if (statusBar != null) {
                        id = com.rb.rocketbook.R.id.status_bar_divider;
                        View statusBarDivider = ViewBindings.findChildViewById(inflate, com.rb.rocketbook.R.id.status_bar_divider);
                        if (statusBarDivider != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws.
                            return new ActivityReviewBinding((ConstraintLayout) inflate, navBar, statusBar, statusBarDivider);
                        }
                    }
                }
            }
        }

        // Reached only when one of the lookups above returned null.
        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
        return null;
    }
}
