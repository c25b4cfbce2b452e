/*
 * Removes the stored layout-change listener from the stored view when invoked, and returns Unit so
 * it can act as a Function0 callback.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LayoutChangeRemover implements Function0 {
    public final int kind;
    public final View view;
    public final LayoutListener listener;

    public LayoutChangeRemover(View view, LayoutListener listener, int kind) {
        this.kind = kind;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        LayoutListener listener = this.listener;
        View view = this.view;
        // Every kind value, whether 0 through 3 or any other, takes the same step, so kind does
        // not change the outcome.
        switch (kind) {
            case 0:
                view.removeOnLayoutChangeListener(listener);
                return Unit.INSTANCE;
            case 1:
                view.removeOnLayoutChangeListener(listener);
                return Unit.INSTANCE;
            case 2:
                view.removeOnLayoutChangeListener(listener);
                return Unit.INSTANCE;
            case 3:
                view.removeOnLayoutChangeListener(listener);
                return Unit.INSTANCE;
            default:
                view.removeOnLayoutChangeListener(listener);
                return Unit.INSTANCE;
        }
    }
}
