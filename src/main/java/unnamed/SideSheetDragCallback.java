/*
 * Supplies the edge-specific geometry that DragCallbackBase needs to drag, settle and lay out a
 * SideSheetBehavior sheet. Each method switches on edge and reads the behavior's fields n, o, l, m
 * and k at call time, so its results follow the current values. getFraction maps a position
 * between getMinOffset and getMaxOffset, and the margin methods read or write the margin on the
 * sheet's side.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/* Offset and margin math for a side sheet: edge 0 is the left edge, any other value the right edge. */
public final class SideSheetDragCallback extends DragCallbackBase {
    public final int edge;
    public final SideSheetBehavior sheet;

    public SideSheetDragCallback(SideSheetBehavior sideSheetBehavior, int edge) {
        this.edge = edge;
        this.sheet = sideSheetBehavior;
    }

    @Override // unnamed.DragCallbackBase
    public final int getMaxOffset() {
        switch (edge) {
            case 0:
                SideSheetBehavior sideSheetBehavior = sheet;
                // Left edge: n plus o, floored at 0.
                return Math.max(0, sideSheetBehavior.n + sideSheetBehavior.o);
            default:
                SideSheetBehavior sideSheetBehavior2 = sheet;
                // Right edge: m minus l minus o, floored at 0; with m=1080, l=300 and o=16 this
                // gives 764.
                return Math.max(0, (sideSheetBehavior2.m - sideSheetBehavior2.l) - sideSheetBehavior2.o);
        }
    }

    @Override // unnamed.DragCallbackBase
    public final int getInnerEdgeOffset(View view) {
        // Gives the side that faces into the parent: the right side plus o for a left sheet, or
        // the left side minus o for a right sheet.
        switch (edge) {
            case 0:
                return view.getRight() + sheet.o;
            default:
                return view.getLeft() - sheet.o;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final int getHiddenPosition() {
        // A left sheet's hidden position is -l; a right sheet reuses getMaxOffset.
        switch (edge) {
            case 0:
                return -sheet.l;
            default:
                return getMaxOffset();
        }
    }

    @Override // unnamed.DragCallbackBase
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        switch (edge) {
            case 0:
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    @Override // unnamed.DragCallbackBase
    public final int getDirection() {
        switch (edge) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final boolean isSwipeOutward(float f) {
        // Tests only the velocity sign: positive counts for a left sheet and negative for a right
        // sheet. Zero returns false for both.
        switch (edge) {
            case 0:
                return f > 0.0f;
            default:
                return f < 0.0f;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final boolean isPastHalfway(View view) {
        // Integer halving. Left: with min -316 and max 0 the threshold is 158, so a right side at
        // 100 counts as past halfway. Right: with max 764 and m=1080 the threshold is 922.
        switch (edge) {
            case 0:
                return view.getRight() < (getMaxOffset() - getMinOffset()) / 2;
            default:
                return view.getLeft() > (getMaxOffset() + sheet.m) / 2;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final boolean isFlingSignificant(float f, float f2) {
        // Both edges use the same test: horizontal speed must exceed both vertical speed and 500.
        // For example, f=600 with f2=100 is true, and f=400 is false.
        switch (edge) {
            case 0:
                return Math.abs(f) > Math.abs(f2) && Math.abs(f) > 500.0f;
            default:
                return Math.abs(f) > Math.abs(f2) && Math.abs(f) > 500.0f;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final boolean isReleasedPastThreshold(View view, float f) {
        // Projects the sheet's edge forward by velocity times k and compares the magnitude with
        // 0.5.
        switch (edge) {
            case 0:
                return Math.abs((f * sheet.k) + ((float) view.getLeft())) > 0.5f;
            default:
                return Math.abs((f * sheet.k) + ((float) view.getRight())) > 0.5f;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final void setInnerMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
        // Writes i directly into the margin on the sheet's side.
        switch (edge) {
            case 0:
                marginLayoutParams.leftMargin = i;
                return;
            default:
                marginLayoutParams.rightMargin = i;
                return;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final void updateMarginsForPosition(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2) {
        // Positions beyond m leave the margins unchanged. A right sheet's margin is m minus the
        // position (m=1080, i=900 gives 180); a left sheet takes i2 directly.
        switch (edge) {
            case 0:
                if (i > sheet.m) {
                    return;
                }
                marginLayoutParams.leftMargin = i2;
                return;
            default:
                if (i > sheet.m) {
                    return;
                }
                marginLayoutParams.rightMargin = sheet.m - i;
                return;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final int getSheetMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final float getFraction(int i) {
        // Uses float division. A right sheet at i=922 with m=1080 and max 764 gives 158/316 = 0.5.
        // If the two bounds are equal, the result is Infinity or NaN rather than an exception.
        switch (edge) {
            case 0:
                float minOffset = getMinOffset();
                return (i - minOffset) / (getMaxOffset() - minOffset);
            default:
                float f = sheet.m;
                return (f - i) / (f - getMaxOffset());
        }
    }

    @Override // unnamed.DragCallbackBase
    public final int getSheetMarginEdge(ViewGroup.MarginLayoutParams marginLayoutParams) {
        // Reads the same margin as getSheetMargin.
        switch (edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final int getMinOffset() {
        // Left sheet: -l minus o, for example -316 for l=300 and o=16. Right sheet: m.
        switch (edge) {
            case 0:
                SideSheetBehavior sideSheetBehavior = sheet;
                return (-sideSheetBehavior.l) - sideSheetBehavior.o;
            default:
                return sheet.m;
        }
    }

    @Override // unnamed.DragCallbackBase
    public final int getReferenceOffset() {
        switch (edge) {
            case 0:
                return sheet.o;
            default:
                return sheet.m;
        }
    }
}
