/*
 * Exposes a property through a reflective getter and a reflective Member, each built on first use
 * and then shared by later reads. Reading a value goes through the getter, while delegate lookup
 * goes through the member.
 */
package unnamed;

import java.lang.reflect.Member;

public class ReflectivePropertyAccessor extends PropertyAccessorBase implements ReadableProperty {
    public final OwnerLazy lazyGetter;

    public final OwnerLazy lazyField;

    public ReflectivePropertyAccessor(DeclarationContainer container, PropertyDescription descriptor) {
        super(container, descriptor);
        // Initializer index 0 produces the getter and index 1 the member; both constructors keep
        // this pairing, and the casts in the methods below depend on it.
        AccessorInitializer signature = new AccessorInitializer(this, 0);
        LazyMode mode = LazyMode.PUBLICATION;
        this.lazyGetter = AssetsHolder.lazy(mode, signature);
        this.lazyField = AssetsHolder.lazy(mode, new AccessorInitializer(this, 1));
    }

    public ReflectivePropertyAccessor(DeclarationContainer container, String name, String signature, Object boundReceiver) {
        super(container, name, signature, null, boundReceiver);
        AccessorInitializer signature2 = new AccessorInitializer(this, 0);
        LazyMode mode = LazyMode.PUBLICATION;
        this.lazyGetter = AssetsHolder.lazy(mode, signature2);
        this.lazyField = AssetsHolder.lazy(mode, new AccessorInitializer(this, 1));
    }

    @Override
    public final AccessorGetter asGetter() {
        return (ReflectiveGetter) this.lazyGetter.getValue();
    }

    @Override
    public final PropertyGetter getGetter() {
        return (ReflectiveGetter) this.lazyGetter.getValue();
    }

    @Override
    public final Object get(Object receiver) {
        return ((ReflectiveGetter) this.lazyGetter.getValue()).call(receiver);
    }

    @Override
    public final Object getDelegate(Object receiver) {
        Object member = this.lazyField.getValue();
        // The lazy field value is cast to Member, so initializer 1 must yield a Member or this
        // throws ClassCastException.
        return computeDelegate((Member) member, receiver);
    }

    @Override
    public final Object invoke(Object receiver) {
        return get(receiver);
    }
}
