/*
 * Carries one ContextValue as a coroutine context element whose key is a single KEY shared by all
 * instances. fold applies the operation once to this element, while get, minusKey and plus hand
 * the work to ComparableBase helpers.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;

public final class ContextElementWrapper implements CoroutineContext.Element {
    public static final Clock2 KEY = new Clock2();
    public final ContextValue value;

    public ContextElementWrapper(ContextValue value) {
        this.value = value;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext.Element get(ContextKey key) {
        return ComparableBase.getElement(this, key);
    }

    @Override
    public final ContextKey getKey() {
        return KEY;
    }

    @Override
    public final rk1 minusKey(ContextKey key) {
        return ComparableBase.minusElement(this, key);
    }

    @Override
    public final rk1 plus(rk1 context) {
        return ComparableBase.plusContext(this, context);
    }
}
