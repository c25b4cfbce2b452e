/*
 * LazyValue2 subclass whose getState ignores gaveUp and always returns a new holder with the empty
 * item set and false.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class SuspendingStateProvider extends LazyValue2 {
    @Override
    public final ExposureModeHolder getState(boolean gaveUp) {
        return new ExposureModeHolder(EmptyItems.INSTANCE ,false);
    }
    public SuspendingStateProvider(TypeContext context, Function0 initializer) {
        super(context, initializer);
    }

}
