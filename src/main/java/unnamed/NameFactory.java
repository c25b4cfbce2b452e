/*
 * Inflates the name-editor dialog layout and wraps its root, name input and button in a
 * NameEditorBinding, using the inflater, parent and attach-flag signature that view-binding
 * factories share; INSTANCE lets callers pass one object wherever such a factory is expected.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.EditText;

import kotlin.jvm.functions.Function3;

/** Inflates layout/dialog_name_editor.xml into a NameEditorBinding. INSTANCE is the shared instance. */
public final class NameFactory implements Function3<LayoutInflater, ViewGroup, Boolean, ViewBinding> {

    public static final NameFactory INSTANCE = new NameFactory();

    @Override
    public ViewBinding invoke(LayoutInflater inflater, ViewGroup parent, Boolean attachToParent) {
        // Inflating with attach set to false still lets the parent supply layout params, and
        // attaching is left to the flag check below.
        View root = inflater.inflate(R.layout.dialog_name_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The casts require the found children to be these exact view types.
        return new NameEditorBinding((LinearLayout) root, (EditText) root.findViewById(R.id.name_input), (Button) root.findViewById(R.id.name_button));
    }
}
