/*
 * Kotlin function reference to Class.getComponentType with arity 1, shared through the single
 * COMPONENT_TYPE_GETTER instance.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ComponentTypeGetter extends FunctionReferenceImpl implements Function1 {
    public static final ComponentTypeGetter COMPONENT_TYPE_GETTER = new ComponentTypeGetter(1, Class.class, "getComponentType", "getComponentType()Ljava/lang/Class;", 0);

    @Override
    public final Object invoke(Object obj) {
        Class cls = (Class) obj;
        // Yields null for a class that is not an array type.
        return cls.getComponentType();
    }

    public ComponentTypeGetter(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
