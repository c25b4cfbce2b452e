/*
 * Inflates the picker settings fragment layout and builds its FragmentPickerSettingsBinding,
 * exposed as a function reference through INSTANCE. invoke always inflates without attaching, then
 * adds the root to the parent itself when the third argument is true. It then looks up four child
 * views in a fixed order and returns the binding only when all four are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rb.rocketbook.ui.custom.view.CustomScrollView;
import com.rb.rocketbook.ui.custom.view.ToolbarHeader;
import com.rb.rocketbook.ui.custom.view.ToolbarView;
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PickerSettingsBindingInflater extends FunctionReferenceImpl implements Function3 {
    public static final PickerSettingsBindingInflater INSTANCE;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        LayoutInflater inflater = (LayoutInflater) p1;
        ViewGroup parent = (ViewGroup) p2;
        boolean attachToParent = (Boolean) p3;
        inflater.getClass();
        // Inflating with false returns the layout's own root rather than the parent, and the
        // binding later casts that root to ConstraintLayout.
        View rootView = inflater.inflate(com.rb.rocketbook.R.layout.fragment_picker_settings, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        // missingId is set to each id just before its lookup, so when a lookup returns null it
        // names that view. For example, if picker_list and settings_scroll are found but toolbar
        // is not, the message names toolbar.
        int missingId = com.rb.rocketbook.R.id.picker_list;
        CustomRecyclerView pickerList = (CustomRecyclerView) ViewBindings2.u(rootView, com.rb.rocketbook.R.id.picker_list);
        if (pickerList != null) {
            missingId = com.rb.rocketbook.R.id.settings_scroll;
            CustomScrollView settingsScroll = (CustomScrollView) ViewBindings2.u(rootView, com.rb.rocketbook.R.id.settings_scroll);
            if (settingsScroll != null) {
                missingId = com.rb.rocketbook.R.id.toolbar;
                ToolbarView toolbar = (ToolbarView) ViewBindings2.u(rootView, com.rb.rocketbook.R.id.toolbar);
                if (toolbar != null) {
                    missingId = com.rb.rocketbook.R.id.toolbar_header;
                    ToolbarHeader toolbarHeader = (ToolbarHeader) ViewBindings2.u(rootView, com.rb.rocketbook.R.id.toolbar_header);
                    if (toolbarHeader != null) {
                        return new FragmentPickerSettingsBinding((ConstraintLayout) rootView, pickerList, settingsScroll, toolbar, toolbarHeader);
                    }
                }
            }
        }

        // The resource name of the first missing view goes into the message passed to Failures.c;
        // null is returned if that call returns.
        Failures.c("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
        return null;
    }

    static {
        // The arguments describe the referenced function: arity 3, owner
        // FragmentPickerSettingsBinding, name inflate, and its JVM signature.
        INSTANCE = new PickerSettingsBindingInflater(3, FragmentPickerSettingsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentPickerSettingsBinding;", 0);
    }

    public PickerSettingsBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
