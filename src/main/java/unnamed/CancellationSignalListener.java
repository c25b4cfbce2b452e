/*
 * Kotlin callback that cancels a held CancellationSignal when invoked and returns Unit. Both
 * action values take the same path: the argument is cast to Throwable, so a non-null argument of
 * another type throws ClassCastException before cancel runs.
 */
package unnamed;

import android.os.CancellationSignal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancellationSignalListener implements Function1 {
    public final int action;
    public final CancellationSignal signal;

    public CancellationSignalListener(CancellationSignal cancellationSignal, int action) {
        this.action = action;
        this.signal = cancellationSignal;
    }

    @Override
    public final Object invoke(Object obj) {
        CancellationSignal cancellationSignal = this.signal;
        switch (this.action) {
            case 0:
                Throwable th = (Throwable) obj;
                cancellationSignal.cancel();
                return Unit.INSTANCE;
            default:
                Throwable th2 = (Throwable) obj;
                cancellationSignal.cancel();
                return Unit.INSTANCE;
        }
    }
}
