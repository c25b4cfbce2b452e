/*
 * Inflates the smart-lists directory layout and binds its seven required child views into a
 * DirectoryBinding. The INSTANCE singleton exposes this as a three-argument Kotlin function
 * reference taking an inflater, a parent and an attach flag. The root is inflated detached and is
 * added to the parent only on request. Each child is then looked up in a fixed order, and the
 * first one missing is reported and null is returned instead of a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rb.rocketbook.ui.custom.view.SearchBarView;
import com.rb.rocketbook.ui.custom.view.ToolbarHeader;
import com.rb.rocketbook.ui.custom.view.ToolbarView;
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SmartListsDirectoryInflater extends FunctionReferenceImpl implements Function3 {

    /**
     * Arity 3 matches the three arguments of invoke. The owner, name and signature strings only
     * describe the referenced inflate function, and invoke never reads them.
     */
    public static final SmartListsDirectoryInflater INSTANCE = new SmartListsDirectoryInflater(3, DirectoryBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentSmartListsDirectoryBinding;", 0);

    public SmartListsDirectoryInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        // The arguments arrive untyped and are cast here. A non-Boolean third argument fails with
        // ClassCastException, and a null one fails with NullPointerException on unboxing.
        ViewGroup viewGroup = (ViewGroup) parentArg;
        boolean booleanValue = ((Boolean) attachArg).booleanValue();
        ((LayoutInflater) inflaterArg).getClass();

        // Inflating with attachToRoot false still lets the parent supply layout params and returns
        // the inflated root rather than the parent. Attaching explicitly below keeps childAt as
        // the root in both cases.
        View childAt = ((LayoutInflater) inflaterArg).inflate(com.rb.rocketbook.R.layout.fragment_smart_lists_directory, viewGroup, false);

        if (booleanValue) {
            viewGroup.addView(childAt);
        }
        // Each lookup sets id first, so the failure message names the first view that is missing.
        int id = com.rb.rocketbook.R.id.add_button;
        FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(childAt, com.rb.rocketbook.R.id.add_button);

        if (floatingActionButton != null) {
            id = com.rb.rocketbook.R.id.bottom_controls;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(childAt, com.rb.rocketbook.R.id.bottom_controls);

            if (linearLayout != null) {
                id = com.rb.rocketbook.R.id.directories_count;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(childAt, com.rb.rocketbook.R.id.directories_count);

                if (appCompatTextView != null) {
                    id = com.rb.rocketbook.R.id.directory_items;
                    CustomRecyclerView customRecyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(childAt, com.rb.rocketbook.R.id.directory_items);

                    if (customRecyclerView != null) {
                        id = com.rb.rocketbook.R.id.search_bar;
                        SearchBarView searchBarView = (SearchBarView) ViewBindings.findChildViewById(childAt, com.rb.rocketbook.R.id.search_bar);

                        if (searchBarView != null) {
                            // The layout root must be a SwipeRefreshLayout or this cast fails. It
                            // is passed twice to the binding, once as the root and once as a
                            // separate field.
                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) childAt;
                            id = com.rb.rocketbook.R.id.toolbar;
                            ToolbarView toolbarView = (ToolbarView) ViewBindings.findChildViewById(childAt, com.rb.rocketbook.R.id.toolbar);

                            if (toolbarView != null) {
                                id = com.rb.rocketbook.R.id.toolbar_header;
                                ToolbarHeader toolbarHeader = (ToolbarHeader) ViewBindings.findChildViewById(childAt, com.rb.rocketbook.R.id.toolbar_header);

                                if (toolbarHeader != null) {
                                    return new DirectoryBinding(swipeRefreshLayout, floatingActionButton, linearLayout, appCompatTextView, customRecyclerView, searchBarView, swipeRefreshLayout, toolbarView, toolbarHeader);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null. id holds that view's id.
        ErrorReporter.report("Missing required view with ID: ".concat(childAt.getResources().getResourceName(id)));
        // For example, if the toolbar lookup failed, id still holds the toolbar id, so the message
        // ends with that resource's full name from getResourceName. If report returns, the caller
        // gets null rather than a binding.
        return null;
    }
}
