/*
 * Kotlin function reference of arity 3 that inflates a settings row holding a fill space and a
 * version text, then wraps it in a FragmentSettingsItemVersionBinding over the root as a
 * LinearLayout. invoke adds the root to the parent only when asked. It then requires both child
 * views, checking fill_space before version. A missing view makes it report that view's resource
 * name through ErrorReporter.report.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsItemVersionBindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * One shared instance; its signature string names inflate taking a LayoutInflater, a ViewGroup
     * and a boolean.
     */
    public static final FragmentSettingsItemVersionBindingInflater INSTANCE = new FragmentSettingsItemVersionBindingInflater(3, FragmentSettingsItemVersionBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentSettingsItemVersionBinding;", 0);

    public FragmentSettingsItemVersionBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater inflater = (LayoutInflater) inflaterArg;
        ViewGroup parent = (ViewGroup) parentArg;
        boolean attachToParent = (Boolean) attachArg;
        // Inflated with attach false, so the addView below is the only attach.
        View root = inflater.inflate(com.rb.rocketbook.R.layout.fragment_settings_item_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Example: if fill_space is found but version is absent, missingId stays at version, so
        // the report names the version view.
        int missingId = com.rb.rocketbook.R.id.fill_space;
        Space fillSpace = (Space) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.fill_space);
        if (fillSpace != null) {
            missingId = com.rb.rocketbook.R.id.version;
            AppCompatTextView version = (AppCompatTextView) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.version);
            if (version != null) {
                return new FragmentSettingsItemVersionBinding((LinearLayout) root, fillSpace, version);
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        // Reached only if ErrorReporter.report returns; callers then get null instead of a binding.
        return null;
    }
}
