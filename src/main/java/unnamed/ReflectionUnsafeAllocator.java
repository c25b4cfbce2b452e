/*
 * Creates instances through a stored static Method, called with the target class and Object.class,
 * but only after MultiTypeHolder.getInstantiationError returns null for that class. Otherwise
 * ErrorHelper.fail receives the reason.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUnsafeAllocator extends InstanceAllocator {
    public final Method method;

    public ReflectionUnsafeAllocator(Method method) {
        this.method = method;
    }

    @Override
    public final Object allocateInstance(Class cls) throws IllegalAccessException, InvocationTargetException {
        String errorWithReason = MultiTypeHolder.getInstantiationError(cls);
        if (errorWithReason == null) {
            return this.method.invoke(null, cls, Object.class);
        }
        ErrorHelper.fail("UnsafeAllocator is used for non-instantiable type: ".concat(errorWithReason));
        return null;
    }
}
