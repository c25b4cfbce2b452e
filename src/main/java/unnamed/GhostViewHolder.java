/*
 * FrameLayout held in a parent ViewGroup's overlay that rejects new children unless attached is
 * true. When its last child goes, it clears the parent's ghost_view_holder tag, removes itself
 * from the overlay and marks itself detached. collectAncestors lists a view's ViewGroup ancestor
 * chain from the outermost down.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.rb.rocketbook.R;

import java.util.ArrayList;

public final class GhostViewHolder extends FrameLayout {

    public static final int VIEW_FLAG = VISIBLE;

    public boolean attached;

    public ViewGroup parentGroup;

    public GhostViewHolder(Context context) {
        super(context);
    }

    public static void collectAncestors(View view, ArrayList ancestors) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            // Recursing before the add places the outermost ViewGroup ancestor first and the
            // starting view last.
            collectAncestors((View) parent, ancestors);
        }
        ancestors.add(view);
    }

    @Override
    public final void onViewAdded(View child) {
        if (!attached) {
            CoroutineErrors.illegalState("This GhostViewHolder is detached!");
        } else {
            super.onViewAdded(child);
        }
    }

    @Override
    public final void onViewRemoved(View child) {
        // parentGroup must be non-null by the time the last child is removed, or the tag and
        // overlay calls fail.
        final ViewGroup parent = parentGroup;
        super.onViewRemoved(child);
        // Treats the holder as empty whether the child count is 0 or the only remaining child is
        // the one being removed.
        if (getChildCount() == 1 && getChildAt(0) == child || getChildCount() == 0) {
            parent.setTag(R.id.ghost_view_holder, null);
            parent.getOverlay().remove(this);
            attached = false;
        }
    }
}
