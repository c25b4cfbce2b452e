/*
 * Inflates the delete-account fragment layout and wraps its required child views in a
 * FragmentDeleteAccountBinding, exposed through INSTANCE as a three-argument function taking an
 * inflater, a parent and an attach flag. invoke inflates without attaching, adds the view to the
 * parent only when asked, then looks up five child views in a fixed order. The first lookup that
 * finds nothing stops the chain: that view's resource name is reported and null is returned
 * instead of a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rb.rocketbook.ui.custom.view.BottomBarButtonView;
import com.rb.rocketbook.ui.custom.view.CustomScrollView;
import com.rb.rocketbook.ui.custom.view.ToolbarHeader;
import com.rb.rocketbook.ui.custom.view.ToolbarView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DeleteAccountBindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Function reference of arity 3 that points at FragmentDeleteAccountBinding.inflate; the
     * signature string gives that method's JVM descriptor.
     */
    public static final DeleteAccountBindingInflater INSTANCE = new DeleteAccountBindingInflater(3, FragmentDeleteAccountBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentDeleteAccountBinding;", 0);

    public DeleteAccountBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater inflater = (LayoutInflater) inflaterArg;
        ViewGroup parent = (ViewGroup) parentArg;
        boolean attachToParent = (Boolean) attachArg;
        inflater.getClass();
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which is what the lookups below search; attaching is then done by hand.
        View view = inflater.inflate(com.rb.rocketbook.R.layout.fragment_delete_account, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // missingId always holds the ID of the lookup about to run, so a failed lookup leaves
        // behind exactly the ID that was not found.
        int missingId = com.rb.rocketbook.R.id.bottom_container;
        BottomBarButtonView bottomContainer = (BottomBarButtonView) ViewBindings.findChildViewById(view, com.rb.rocketbook.R.id.bottom_container);
        if (bottomContainer != null) {
            missingId = com.rb.rocketbook.R.id.delete_button;
            AppCompatButton deleteButton = (AppCompatButton) ViewBindings.findChildViewById(view, com.rb.rocketbook.R.id.delete_button);
            if (deleteButton != null) {
                missingId = com.rb.rocketbook.R.id.scroll_view;
                CustomScrollView scrollView = (CustomScrollView) ViewBindings.findChildViewById(view, com.rb.rocketbook.R.id.scroll_view);
                if (scrollView != null) {
                    missingId = com.rb.rocketbook.R.id.toolbar;
                    ToolbarView toolbar = (ToolbarView) ViewBindings.findChildViewById(view, com.rb.rocketbook.R.id.toolbar);
                    if (toolbar != null) {
                        missingId = com.rb.rocketbook.R.id.toolbar_header;
                        ToolbarHeader toolbarHeader = (ToolbarHeader) ViewBindings.findChildViewById(view, com.rb.rocketbook.R.id.toolbar_header);
                        if (toolbarHeader != null) {
                            // The cast requires the layout's root to be a ConstraintLayout.
                            return new FragmentDeleteAccountBinding((ConstraintLayout) view, bottomContainer, deleteButton, scrollView, toolbar, toolbarHeader);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; callers must handle the null result.
        ErrorReporter.reportError("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
