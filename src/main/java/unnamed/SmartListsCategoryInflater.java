/*
 * Implements a Kotlin function reference to FragmentSmartListsCategoryBinding.inflate. Invoking it
 * with a LayoutInflater, a parent ViewGroup and an attach flag inflates
 * fragment_smart_lists_category and binds its child views. Each required child is looked up in
 * turn, and the binding is built only when every one is found. The first missing view stops the
 * chain and is reported by its resource name. INSTANCE is a shared singleton of this reference.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.ToolbarHeader;
import com.rb.rocketbook.ui.custom.view.ToolbarView;
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SmartListsCategoryInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * The arguments describe the referenced method: three parameters, the owning binding class,
     * the name inflate, its JVM signature, and flags 0.
     */
    public static final SmartListsCategoryInflater INSTANCE = new SmartListsCategoryInflater(3, FragmentSmartListsCategoryBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentSmartListsCategoryBinding;", 0);

    public SmartListsCategoryInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater inflater = (LayoutInflater) inflaterArg;
        ViewGroup parent = (ViewGroup) parentArg;
        // Unboxing attachArg throws NullPointerException if it is null.
        boolean attachToParent = (Boolean) attachArg;
        inflater.getClass();
        // Inflating with attach set to false and adding the root afterwards means root is always
        // the inflated layout's root view. Passing true to inflate would return the parent
        // instead.
        View root = inflater.inflate(R.layout.fragment_smart_lists_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id of the view being looked up, reported if it is missing
        int id = R.id.bottom_controls;
        // findChildViewById searches the root's descendants. A null result leaves id pointing at
        // the missing view for the report at the end.
        LinearLayout bottomControls = (LinearLayout) ViewBindings.findChildViewById(root, R.id.bottom_controls);
        if (bottomControls != null) {
            id = R.id.camera_button;
            FloatingActionButton cameraButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.camera_button);
            if (cameraButton != null) {
                id = R.id.category_items;
                CustomRecyclerView categoryItems = (CustomRecyclerView) ViewBindings.findChildViewById(root, R.id.category_items);
                if (categoryItems != null) {
                    id = R.id.directory_arrow_spinner;
                    AppCompatImageView directoryArrowSpinner = (AppCompatImageView) ViewBindings.findChildViewById(root,
                            R.id.directory_arrow_spinner);
                    if (directoryArrowSpinner != null) {
                        id = R.id.directory_name;
                        AppCompatTextView directoryName = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.directory_name);
                        if (directoryName != null) {
                            id = R.id.edit_button;
                            AppCompatImageView editButton = (AppCompatImageView) ViewBindings.findChildViewById(root,
                                    R.id.edit_button);
                            if (editButton != null) {
                                id = R.id.header;
                                LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(root, R.id.header);
                                if (header != null) {
                                    id = R.id.loose_focus_view;
                                    View looseFocusView = ViewBindings.findChildViewById(root, R.id.loose_focus_view);
                                    if (looseFocusView != null) {
                                        // The root itself is the SwipeRefreshLayout and is passed
                                        // to the binding twice, as the root and as the named swipe
                                        // layout. The cast throws ClassCastException if the
                                        // layout's root is another type.
                                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root;
                                        id = R.id.toolbar;
                                        ToolbarView toolbar = (ToolbarView) ViewBindings.findChildViewById(root, R.id.toolbar);
                                        if (toolbar != null) {
                                            id = R.id.toolbar_header;
                                            ToolbarHeader toolbarHeader = (ToolbarHeader) ViewBindings.findChildViewById(root,
                                                    R.id.toolbar_header);
                                            if (toolbarHeader != null) {
                                                // The constructor's argument order must match the
                                                // binding's declared parameter order, because every
                                                // view here has a distinct type or role.
                                                return new FragmentSmartListsCategoryBinding(swipeRefreshLayout, bottomControls,
                                                        cameraButton, categoryItems, directoryArrowSpinner, directoryName,
                                                        editButton, header, looseFocusView, swipeRefreshLayout, toolbar,
                                                        toolbarHeader);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup failed. getResourceName turns the id that was last
        // assigned into its resource name; for example, a missing toolbar reports the name of
        // R.id.toolbar. null is returned if report returns normally.
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }
}
