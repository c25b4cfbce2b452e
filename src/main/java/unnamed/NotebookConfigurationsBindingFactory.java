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

/**
 * Function reference to NotebookConfigurationsBinding.inflate, taking the inflater, the parent and
 * an attach flag.
 */
public final class NotebookConfigurationsBindingFactory extends FunctionReferenceImpl implements Function3 {
    public static final NotebookConfigurationsBindingFactory INSTANCE = new NotebookConfigurationsBindingFactory(3, NotebookConfigurationsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentNotebookConfigurationsBinding;", 0);

    public NotebookConfigurationsBindingFactory(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object o, Object o1, Object o2) {
        LayoutInflater layoutInflater = (LayoutInflater) o;
        ViewGroup viewGroup = (ViewGroup) o1;
        boolean z = (Boolean) o2;
        // Inflated without attaching so the flag decides below; when the flag is true the parent
        // must not be null.
        View inflate = layoutInflater.inflate(R.layout.fragment_notebook_configurations, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // i always holds the id of the view being looked up, so the error names the first missing
        // view.
        int i = R.id.bottom_controls;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.bottom_controls);
        if (linearLayout != null) {
            i = R.id.delete_remote_configs;
            AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.delete_remote_configs);
            if (appCompatButton != null) {
                i = R.id.notebook_configurations_view;
                CustomRecyclerView customRecyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(inflate, R.id.notebook_configurations_view);
                if (customRecyclerView != null) {
                    i = R.id.toolbar;
                    ToolbarView toolbarView = (ToolbarView) ViewBindings.findChildViewById(inflate, R.id.toolbar);
                    if (toolbarView != null) {
                        i = R.id.update_remote_configs;
                        AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(inflate, R.id.update_remote_configs);
                        if (appCompatButton2 != null) {
                            // The root must be a LinearLayout; all five child views were found.
                            return new NotebookConfigurationsBinding((LinearLayout) inflate, appCompatButton, appCompatButton2, toolbarView, customRecyclerView);
                        }
                    }
                }
            }
        }
        // Reached only when a required child view is absent.
        String resourceName = inflate.getResources().getResourceName(i);
        ErrorReporter.report("Missing required view with ID: ".concat(resourceName));
        return null;
    }
}
