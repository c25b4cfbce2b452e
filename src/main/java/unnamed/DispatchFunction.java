/*
 * One Function1 class serves six unrelated callbacks, chosen by the kind passed at construction.
 * Each branch casts target to a different type, so a kind must be paired with the matching target
 * or invoke throws ClassCastException. Kinds 0, 1 and 3 act only for their side effects and return
 * Unit; kinds 2 and 4 and the default build and return a value.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.google.common.util.concurrent.ListenableFuture;

public final class DispatchFunction extends rw4 implements Function1 {
    public final Object target;
    public final int kind;

    public DispatchFunction(Object target, int kind) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        switch(kind) {
            case 0:
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            case 1:
                Throwable cause = (Throwable) p1;
                ev1 store = (ev1) target;
                // A non-null cause is wrapped and handed to the state holder before the shared
                // resource is closed. coordinator.a() is checked first, so getValue is only called
                // when it returns true.
                final LazyValue coordinator = store.coordinatorLazy;
                if (cause != null) {
                    store.stateHolder.K(new ThrowableWrapper(cause));
                }
                if (coordinator.a()) {
                    ((SharedResource) coordinator.getValue()).close();
                }
                return Unit.INSTANCE;
            case 2:
                Map.Entry entry = (Map.Entry) p1;
                // getClass on the entry makes a null entry fail at once with NullPointerException.
                entry.getClass();
                Collection names = (Collection) target;
                View view = (View) entry.getValue();
                WeakHashMap viewRegistry = ViewRegistry.a;
                return CollectionUtils.S0(names, view.getTransitionName());
            case 3:
                ((ListenableFuture) target).cancel(false);
                return Unit.INSTANCE;
            case 4:
                ((Context) p1).getClass();
                return new ContextHolder((Context) target, 0);
            // Every kind other than 0 to 4 lands here, negative values included.
            default:
                File file = (File) p1;
                file.getClass();
                return new FileStore(((hl1) target).f(), file);
        }
    }

}
