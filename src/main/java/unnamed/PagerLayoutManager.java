/*
 * Adapts a linear layout manager, created with orientation 1, to a ViewPager2. It refuses requests
 * to bring a child on screen and sizes extra layout space from the pager's offscreen page limit.
 * It also gives accessibility a row or column index for each child, based on the pager's
 * orientation.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerLayoutManager extends LinearLayoutManager {
    public final ViewPager2 pager;

    public PagerLayoutManager(ViewPager2 viewPager2) {
        super(1);
        this.pager = viewPager2;
    }

    @Override
    public final boolean A0(RecyclerView recyclerView, View view, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Returns false for every request, so this manager never scrolls to show a child.
        return false;
    }

    @Override
    public final void Q0(RecyclerState state, int[] extraLayoutSpace) {
        int offscreenPageLimit = this.pager.getOffscreenPageLimit();
        // A limit of -1 leaves the extra space to the superclass.
        if (offscreenPageLimit == -1) {
            super.Q0(state, extraLayoutSpace);
            return;
        }
        // Reserve room for the offscreen pages on both sides.
        int pageSize = this.pager.getPageSize() * offscreenPageLimit;
        extraLayoutSpace[0] = pageSize;
        extraLayoutSpace[1] = pageSize;
    }

    @Override
    public final void g0(ViewRecycler recycler, RecyclerState state, NodeInfoWrapper info) {
        super.g0(recycler, state, info);
        this.pager.j1.getClass();
    }

    @Override
    public final void h0(ViewRecycler recycler, RecyclerState state, View view, NodeInfoWrapper info) {
        ViewPager2 viewPager2 = (ViewPager2) this.pager.j1.e;
        int rowIndex = 0;
        // A vertical pager (orientation 1) reports the child's position as the row, and a
        // horizontal one (0) reports it as the column. The other index stays 0.
        if (viewPager2.getOrientation() == 1) {
            viewPager2.q.getClass();
            rowIndex = androidx.recyclerview.widget.a.R(view);
        }
        int columnIndex = 0;
        if (viewPager2.getOrientation() == 0) {
            viewPager2.q.getClass();
            columnIndex = androidx.recyclerview.widget.a.R(view);
        }
        // Each item spans one row and one column, and none is marked as a heading.
        info.setCollectionItemInfo(CollectionItemInfoWrapper.obtain(rowIndex, 1, columnIndex, false, 1));
    }

    @Override
    public final boolean v0(ViewRecycler recycler, RecyclerState state, int action, Bundle arguments) {
        this.pager.j1.getClass();
        return super.v0(recycler, state, action, arguments);
    }
}
