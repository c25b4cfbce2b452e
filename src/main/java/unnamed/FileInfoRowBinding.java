/*
 * Binds the views of a file-info row layout to typed fields. bind looks up five required children
 * of a LinearLayout root by resource id and wraps them, with the root, in one holder whose fields
 * are final. getRoot returns that root. A missing child stops the lookup, and the error names it.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.rb.rocketbook.R;

public final class FileInfoRowBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final AppCompatImageView fileIcon;

    public final AppCompatTextView fileType;

    public final AppCompatImageView icon;

    public final Space topSpace;

    public final AppCompatTextView value;

    public FileInfoRowBinding(LinearLayout rootView, AppCompatImageView fileIcon, AppCompatTextView fileType, AppCompatImageView icon, Space topSpace, AppCompatTextView value) {
        this.rootView = rootView;
        this.fileIcon = fileIcon;
        this.fileType = fileType;
        this.icon = icon;
        this.topSpace = topSpace;
        this.value = value;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * The lookups are nested so that i always holds the id of the first view that was not found,
     * and that id is used in the error message. The root itself must be a LinearLayout, or the
     * constructor call's cast throws.
     */
    public static FileInfoRowBinding bind(View rootView) {
        int i = R.id.file_icon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
        if (appCompatImageView != null) {
            i = R.id.file_type;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
            if (appCompatTextView != null) {
                i = R.id.icon;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
                if (appCompatImageView2 != null) {
                    i = R.id.top_space;
                    Space space = (Space) ViewBindings.findChildViewById(rootView, i);
                    if (space != null) {
                        i = R.id.value;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                        if (appCompatTextView2 != null) {
                            return new FileInfoRowBinding((LinearLayout) rootView, appCompatImageView, appCompatTextView, appCompatImageView2, space, appCompatTextView2);
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its resource name for the message; the null
        // return is reached only if ErrorReporter.raise returns instead of throwing, so callers of
        // bind would then get null rather than a binding.
        ErrorReporter.raise("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        return null;
    }
}
