/*
 * Searches a view tree for a view to receive an unhandled key event, descending only through views
 * present in pendingViews. Children are tried from last to first before the view itself. A view
 * with a non-empty listener list under the tag has its last listener null-checked and then calls
 * Failures.raise.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.rb.rocketbook.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyFinder {

    public static final ArrayList listenerPool = new ArrayList();

    public WeakReference activityRef;

    public WeakHashMap pendingViews;

    public SparseArray tagStore;

    public final View findUnhandledKeyTarget(View view) {
        WeakHashMap weakHashMap = this.pendingViews;
        // A missing map or an unregistered view ends the search along this branch with null.
        if (weakHashMap == null || !weakHashMap.containsKey(view)) {
            return null;
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Visits children from the highest index down, so views drawn on top are tried
                // first.
                for (int childCount = viewGroup.getChildCount() - 1; -1 < childCount; childCount--) {
                    View findUnhandledKeyTarget = findUnhandledKeyTarget(viewGroup.getChildAt(childCount));
                    if (findUnhandledKeyTarget != null) {
                        return findUnhandledKeyTarget;
                    }
                }
            }

            ArrayList arrayList = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
            if (arrayList != null) {
                int last = arrayList.size() - 1;
                if (last >= 0) {
                    // The last listener added is the one examined; getClass throws if that entry
                    // is null.
                    arrayList.get(last).getClass();
                    Failures.raise();
                }
            }
            return null;
        }
    }
}
