/*
 * Acts as a three-argument function that inflates the activity_preview layout and wraps it in an
 * ActivityPreviewBinding. invoke inflates the layout and attaches it if asked. It then checks five
 * required child views in a fixed order. If all are present it builds the binding; otherwise it
 * reports the first missing ID and yields null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ActivityPreviewBindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Shared single instance. Arity 3 and the signature string describe the referenced
     * inflate(LayoutInflater, ViewGroup, boolean).
     */
    public static final ActivityPreviewBindingInflater INSTANCE = new ActivityPreviewBindingInflater(3, ActivityPreviewBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/ActivityPreviewBinding;", 0);

    public ActivityPreviewBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        LayoutInflater layoutInflater = (LayoutInflater) p0;
        ViewGroup viewGroup = (ViewGroup) p1;
        boolean attachToParent = (Boolean) p2;
        // Inflation never attaches here. The parent is passed only so the root's layout params are
        // built for it, and attaching is left to the flag below.
        View root = layoutInflater.inflate(com.rb.rocketbook.R.layout.activity_preview, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // Tracks the child view being looked up, so a missing one can be reported by name
        int id = com.rb.rocketbook.R.id.container;
        // For example, if container is found but container_frame is not, id has already moved on
        // to container_frame, so the report names that view.
        if (ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.container) != null) {
            id = com.rb.rocketbook.R.id.container_frame;
            if (ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.container_frame) != null) {
                id = com.rb.rocketbook.R.id.content_navigation_bar;
                NavigationBarSpace navigationBar = (NavigationBarSpace) ViewBindings.findChildViewById(root,
                        com.rb.rocketbook.R.id.content_navigation_bar);
                if (navigationBar != null) {
                    id = com.rb.rocketbook.R.id.content_status_bar;
                    if (ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.content_status_bar) != null) {
                        id = com.rb.rocketbook.R.id.status_bar_divider;
                        View divider = ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.status_bar_divider);
                        if (divider != null) {
                            // Only the navigation bar and divider are kept; the other three views
                            // just have to exist. The root must be a ConstraintLayout for the cast
                            // to succeed.
                            return new ActivityPreviewBinding((ConstraintLayout) root, navigationBar, divider);
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returns null; if the reporter returns, the caller gets null
        // instead of a binding.
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }
}
