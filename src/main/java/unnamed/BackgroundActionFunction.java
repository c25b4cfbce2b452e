/*
 * A Kotlin one-argument function that picks its behavior by an integer kind, and only kind 1 is
 * handled. For kind 1, the first captured value is a StartupActivity, the second is an
 * AtomicBoolean, and the argument is a load failure. It decrements the activity's dialog guard
 * counter and, unless the flag is set, logs the failure and schedules another attempt for when the
 * activity reaches STARTED. Any other kind throws IllegalStateException.
 */
package unnamed;


import androidx.lifecycle.Lifecycle;

import com.rb.rocketbook.ui.StartupActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


public final class BackgroundActionFunction implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public BackgroundActionFunction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        try {
            Object result;
            switch (this.kind) {
                case 1:
                    StartupActivity startupActivity = (StartupActivity) this.first;
                    AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
                    Throwable loadError = (Throwable) obj;
                    // The decrement comes before the flag check, so the counter drops on every
                    // failure, whether or not a retry follows.
                    startupActivity.getDialogGuard().decrementAndGet();
                    // A true flag suppresses both the log entry and the retry.
                    if (!atomicBoolean.get()) {
                        AppLog.log.e(loadError, "failed to load, trying again");
                        // The retry is an ActionContinuation of kind 24 bound to the same
                        // activity, run through Lifecycles.launchAtState at the STARTED state.
                        Lifecycles.launchAtState(startupActivity, Lifecycle.State.STARTED, (Function2) new ActionContinuation(startupActivity, null, 24));
                    }
                    return Unit.INSTANCE;
                default:
                    throw new IllegalStateException("role " + this.kind + " is in BackgroundActionFunctionPendingRoles, not in the build");
            }
        } catch (Throwable thrown) {
            // Any throwable from the switch, including the IllegalStateException for an unknown
            // kind, leaves unchanged, and sneakyThrow never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable object is thrown without
        // wrapping.
        throw (T) thrown;
    }
}
