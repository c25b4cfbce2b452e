/*
 * Kotlin function reference that inflates the notebook-configurations fragment layout and wraps it
 * in a NotebookConfigurationsBinding. invoke takes an inflater, a parent and an attach flag. It
 * inflates without attaching, attaches by hand when asked, then looks up five required child views
 * one after another. If all are found it returns the binding; otherwise it reports the resource
 * name of the first missing view and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.ToolbarView;
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class NotebookConfigurationsBindingFactory extends FunctionReferenceImpl implements Function3 {
    /**
     * Single shared instance; the arity 3, owner class, name and JVM signature describe the
     * referenced inflate(LayoutInflater, ViewGroup, boolean) method to Kotlin's function-reference
     * machinery.
     */
    public static final NotebookConfigurationsBindingFactory INSTANCE = new NotebookConfigurationsBindingFactory(3, NotebookConfigurationsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentNotebookConfigurationsBinding;", 0);

    public NotebookConfigurationsBindingFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
        ViewGroup viewGroup = (ViewGroup) parentArg;
        boolean attachToParent = (Boolean) attachArg;
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // which is why the root can later be cast to LinearLayout.
        View inflate = layoutInflater.inflate(R.layout.fragment_notebook_configurations, viewGroup, false);
        // When attachToParent is true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // id always holds the id of the view being looked up, so the error names the first missing
        // view.
        int id = R.id.bottom_controls;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.bottom_controls);
        if (linearLayout != null) {
            id = R.id.delete_remote_configs;
            AppCompatButton deleteButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.delete_remote_configs);
            if (deleteButton != null) {
                id = R.id.notebook_configurations_view;
                CustomRecyclerView customRecyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(inflate, R.id.notebook_configurations_view);
                if (customRecyclerView != null) {
                    id = R.id.toolbar;
                    ToolbarView toolbarView = (ToolbarView) ViewBindings.findChildViewById(inflate, R.id.toolbar);
                    if (toolbarView != null) {
                        id = R.id.update_remote_configs;
                        AppCompatButton updateButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.update_remote_configs);
                        if (updateButton != null) {
                            // Constructor order differs from lookup order: root, delete button,
                            // update button, toolbar, then the list view.
                            return new NotebookConfigurationsBinding((LinearLayout) inflate, deleteButton, updateButton, toolbarView, customRecyclerView);
                        }
                    }
                }
            }
        }
        // For example, if bottom_controls, delete_remote_configs and notebook_configurations_view
        // exist but the toolbar does not, id still holds R.id.toolbar here, so the report names
        // the toolbar resource.
        String resourceName = inflate.getResources().getResourceName(id);
        ErrorReporter.report("Missing required view with ID: ".concat(resourceName));
        return null;
    }
}
