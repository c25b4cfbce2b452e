/*
 * Represents a captured type built around a ValueParameter2 projection. The projection supplies
 * d() and e(), and supertypes come from a lazily computed list. Identity is tied to an optional
 * original constructor. The lazy value is set up in the constructor from an ArgsHolder that
 * captures this instance, but it is only computed on the first supertypes.getValue(), so every
 * field is assigned before it can run. equals and hashCode both resolve to the original when one
 * is present, so copies made from the same original compare equal and hash alike.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class CapturedTypeConstructor implements gz0 {

    public final ValueParameter2 projection;
    public Function0 initializer;
    public final CapturedTypeConstructor original;
    public final TypeParameter typeParameter;
    public final DelegatingLazy supertypes;


    public CapturedTypeConstructor(ValueParameter2 projection, Function0 function0, CapturedTypeConstructor capturedTypeConstructor, TypeParameter typeParameter) {
        projection.getClass();
        this.projection = projection;
        this.initializer = function0;
        this.original = capturedTypeConstructor;
        this.typeParameter = typeParameter;
        // ArgsHolder with tag 24 captures this constructor, and AssetsHolder.lazy defers the work
        // until the value is first read in b().
        ArgsHolder args = new ArgsHolder(this, 24);
        this.supertypes = AssetsHolder.lazy(LazyMode.PUBLICATION, args);
    }

    public CapturedTypeConstructor(ValueParameter2 projection, SupertypesProvider supertypesProvider, TypeParameter typeParameter, int i) {
        // The bit mask i selects defaults. Bit 2 replaces the supertypes provider with null and
        // bit 8 replaces the type parameter with null, while the original is always null. For
        // example, i = 10 (8 | 2) drops both the provider and the type parameter.
        this(projection, (i & 2) != 0 ? null : supertypesProvider, null, (i & 8) != 0 ? null : typeParameter);
    }

    @Override
    public final y71 a() {
        return null;
    }

    @Override
    public final Collection b() {
        // When the lazy result is null, jo2.a is returned instead, so callers never receive null
        // from b().
        List list = (List) supertypes.getValue();
        if (list == null) {
            list = jo2.a;
        }
        return list;
    }

    @Override
    public final boolean c() {
        return false;
    }

    @Override
    public final List getParameters() {
        return jo2.a;
    }

    @Override
    public final mv4 d() {
        AnnotatedType annotatedType = projection.getType();
        annotatedType.getClass();
        return AbstractQueueUpdater.wrap(annotatedType);
    }

    @Override
    public final ValueParameter2 e() {
        return projection;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        Class aClass = null;
        if (obj != null) {
            aClass = obj.getClass();
        }
        Class cls = CapturedTypeConstructor.class;
        // Null or any object whose class is not exactly CapturedTypeConstructor is unequal.
        if (!cls.equals(aClass)) {
            return false;
        }
        obj.getClass();
        CapturedTypeConstructor other = (CapturedTypeConstructor) obj;
        CapturedTypeConstructor capturedTypeConstructor2 = this.original;
        // Compares this constructor's original, or this itself, by reference against the other's
        // original, or the other itself.
        capturedTypeConstructor2 = capturedTypeConstructor2 != null ? capturedTypeConstructor2 : this;
        CapturedTypeConstructor original2 = other.original;
        if (original2 != null) {
            obj = original2;
        }
        return capturedTypeConstructor2 == obj;
    }

    @Override
    public final int hashCode() {
        CapturedTypeConstructor original = this.original;
        // Delegates to the original's hash so it agrees with equals; without an original it uses
        // the identity-based Object hash.
        if (original != null) {
            return original.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public final String toString() {
        return "CapturedType(" + projection + ')';
    }

}
