/*
 * Exposes the one-argument ConstructorWrapper constructor as a Kotlin Function1, so a reflected
 * Constructor can be mapped to a wrapper; FACTORY is the shared instance.
 */
package unnamed;

import java.lang.reflect.Constructor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ConstructorWrapperMapper extends FunctionReferenceImpl implements Function1 {
    public static final ConstructorWrapperMapper FACTORY = new ConstructorWrapperMapper(1, ConstructorWrapper.class, "<init>", "<init>(Ljava/lang/reflect/Constructor;)V", 0);

    @Override
    public final Object invoke(Object obj) {
        Constructor constructor = (Constructor) obj;
        // Throws NullPointerException for a null argument before any wrapper is built.
        constructor.getClass();
        return new ConstructorWrapper(constructor);
    }

    public ConstructorWrapperMapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
