/*
 * Function1 that copies one size from the stored view into an IntState, chosen by kind. The
 * choices are measured height, measured width, start padding, top padding, or the sum of the
 * children's measured widths. The argument must be a non-null View, but only the stored view is
 * read.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewMeasureListener implements Function1 {
    public final int kind;
    public final View view;
    public final IntState owner;

    public ViewMeasureListener(IntState intState, View view, int i) {
        this.kind = i;
        this.view = view;
        this.owner = intState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        View view = this.view;
        IntState state = this.owner;
        switch (i) {
            case 0:
                ((View) obj).getClass();
                state.setValue(view.getMeasuredHeight());
                return Unit.INSTANCE;
            case 1:
                ((View) obj).getClass();
                state.setValue(view.getMeasuredWidth());
                return Unit.INSTANCE;
            case 2:
                ((View) obj).getClass();
                state.setValue(view.getPaddingStart());
                return Unit.INSTANCE;
            case 3:
                ((View) obj).getClass();
                state.setValue(view.getPaddingTop());
                return Unit.INSTANCE;
            default:
                ((View) obj).getClass();
                // The default kind requires the stored view to be a ViewGroup; otherwise the cast
                // throws ClassCastException.
                ViewGroup viewGroup = (ViewGroup) view;
                int total = 0;
                for (int index = 0; index < viewGroup.getChildCount(); index++) {
                    View childAt = viewGroup.getChildAt(index);
                    // A null child is reported through ErrorReporter and null is returned without
                    // setting state; otherwise children of width 40 and 60 give 100.
                    if (childAt == null) {
                        ErrorReporter.reportMissing();
                        return null;
                    }
                    total += childAt.getMeasuredWidth();
                }
                state.setValue(total);
                return Unit.INSTANCE;
        }
    }
}
