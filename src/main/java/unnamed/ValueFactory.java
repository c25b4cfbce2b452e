/*
 * Function0 whose invoke() builds a value chosen by an integer kind: non-cancelable
 * BusyDialogFragments with argument bundles, Unit, Paths or an anti-aliased Paint. Each call
 * creates a new object, except the Unit case.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueFactory implements Function0 {
    // Selects which value invoke() produces.
    public final int kind;

    public ValueFactory(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                // Kinds 1 and 2 differ only in the DispatchLambda kind given to the argument
                // bundle, 8 versus 11.
                BusyDialogFragment busyDialogFragment = new BusyDialogFragment();
                busyDialogFragment.setCancelable(false);
                busyDialogFragment.setArguments(new BundleFactory(null, new DispatchLambda(8)).build());
                return busyDialogFragment;
            case 2:
                busyDialogFragment = new BusyDialogFragment();
                busyDialogFragment.setCancelable(false);
                busyDialogFragment.setArguments(new BundleFactory(null, new DispatchLambda(11)).build());
                return busyDialogFragment;
            case 8:
                return Unit.INSTANCE;
            // Kinds 9 and 10 both return a new empty Path.
            case 9:
                return new Path();
            case 10:
                return new Path();
            case 11:
                // ANTI_ALIAS_FLAG makes this Paint smooth edges when drawing.
                return new Paint(Paint.ANTI_ALIAS_FLAG);
            default:
                // Kinds without a case here (the default role among them) are in
                // ValueFactoryPendingRoles until their classes build.
                throw new IllegalArgumentException("ValueFactory kind " + this.kind);
        }
    }
}

