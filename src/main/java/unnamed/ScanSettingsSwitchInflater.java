/*
 * A singleton function reference to a binding's inflate method. It inflates the scan-settings
 * switch row, optionally adds it to the parent, and binds the description, title and toggle
 * children into FragmentScanSettingsItemSwitchBinding. The lookups run in that order, and fixIndex
 * holds the id currently being searched, so the error names the first missing view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.rb.rocketbook.ui.custom.view.Switch;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ScanSettingsSwitchInflater extends FunctionReferenceImpl implements Function3 {

    /**
     * Arity 3, the owning binding class, the method name and the JVM signature describe the
     * referenced inflate method; flags are 0.
     */
    public static final ScanSettingsSwitchInflater INSTANCE = new ScanSettingsSwitchInflater(3, FragmentScanSettingsItemSwitchBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentScanSettingsItemSwitchBinding;", 0);

    public Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater layoutInflater = (LayoutInflater)inflaterArg;
        ViewGroup viewGroup = (ViewGroup)parentArg;
        boolean alreadyAdded = (Boolean) attachArg;
        layoutInflater.getClass();
        // Inflates with attachToRoot false. The row is added to the parent explicitly only when
        // the third argument is true.
        View view = layoutInflater.inflate(com.rb.rocketbook.R.layout.fragment_scan_settings_item_switch, viewGroup, false);
        if (alreadyAdded) {
            viewGroup.addView(view);
        }
        // Updated before each lookup, so after a failure it still holds the id that was not found.
        int fixIndex = com.rb.rocketbook.R.id.description;
        AppCompatTextView description = (AppCompatTextView) ViewBindings.findChildViewById(view, fixIndex);
        if (description != null) {
            fixIndex = com.rb.rocketbook.R.id.title;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(view, fixIndex);
            if (title != null) {
                fixIndex = com.rb.rocketbook.R.id.toggle;
                Switch toggle = (Switch) ViewBindings.findChildViewById(view, fixIndex);
                if (toggle != null) {
                    return new FragmentScanSettingsItemSwitchBinding((LinearLayout) view, description, title, toggle);
                }
            }
        }
        // Reached when any child is missing. For example, with a missing title, fixIndex is
        // R.id.title and its resource name appears in the report. The method then returns null.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(fixIndex)));
        return null;
    }

    public ScanSettingsSwitchInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
