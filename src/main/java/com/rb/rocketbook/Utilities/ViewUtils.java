package com.rb.rocketbook.Utilities;

import android.view.View;
import android.view.ViewParent;

/**
 * The older generation's view helpers; only the members that the callers use.
 */
public final class ViewUtils {

    private ViewUtils() {}

    /** The nearest ancestor of view (its parent, the parent's parent, ...) that is a type; null when none is. */
    public static <T> T findAncestor(View view, Class<T> type) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (type.isInstance(parent)) return type.cast(parent);
            parent = parent.getParent();
        }
        return null;
    }
}
