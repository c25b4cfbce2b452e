/*
 * Wraps a reflected Method, rejecting null at construction through getClass, and computes its
 * descriptor with zr3.a on every call.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodDescriptor extends v37 {
    public final Method method;

    public MethodDescriptor(Method method) {
        super();
        method.getClass();
        this.method = method;
    }

    @Override
    public final String getDescriptor() {
        return zr3.a(this.method);
    }
}
