/*
 * Kotlin function reference of arity 3 that inflates a directory list item and binds its views.
 * invoke inflates without attaching and adds the root to the parent only when asked. It then looks
 * up the check image and the directory name in turn. When both exist it returns a binding over the
 * root as a RelativeLayout; otherwise it reports the first missing view's resource name through
 * jj1.c and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import androidx.viewbinding.ViewBindings;

public final class DialogPickSlDirectoryItemBindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * One shared instance; its signature string names inflate taking a LayoutInflater, a ViewGroup
     * and a boolean.
     */
    public static final DialogPickSlDirectoryItemBindingInflater INSTANCE = new DialogPickSlDirectoryItemBindingInflater(3, DialogPickSlDirectoryItemBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/DialogPickSlDirectoryItemBinding;", 0);

    public DialogPickSlDirectoryItemBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater inflater = (LayoutInflater) inflaterArg;
        ViewGroup parent = (ViewGroup) parentArg;
        boolean attachToParent = (Boolean) attachArg;
        // Passing false stops inflate from attaching, so the addView below is the only attach.
        View root = inflater.inflate(com.rb.rocketbook.R.layout.dialog_pick_sl_directory_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // missingId always holds the id being searched, so the report names whichever view was
        // absent first.
        int missingId = com.rb.rocketbook.R.id.check_image;
        AppCompatImageView checkImage = (AppCompatImageView) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.check_image);
        if (checkImage != null) {
            missingId = com.rb.rocketbook.R.id.directory_name;
            AppCompatTextView directoryName = (AppCompatTextView) ViewBindings.findChildViewById(root, com.rb.rocketbook.R.id.directory_name);
            if (directoryName != null) {
                return new DialogPickSlDirectoryItemBinding((RelativeLayout) root, checkImage, directoryName);
            }
        }
        jj1.c("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        return null;
    }
}
