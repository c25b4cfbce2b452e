/*
 * Mutable reflected property whose setter comes from a lazy holder built with an ArgsHolder
 * initializer on this instance, and getSetter casts the held value to PropertySetterImpl.
 */
package unnamed;

public final class SetterHolder extends ReflectProperty implements MutableReflectProperty {
    public final OwnerLazy setter;

    public SetterHolder(ReflectContainer container, PropertyDescriptorRef descriptor) {
        super(container, descriptor);
        ArgsHolder initializer = new ArgsHolder(this, 20);
        this.setter = AssetsHolder.lazyOf(LazyMode.PUBLICATION, initializer);
     }

    @Override
    public final PropertySetter getSetter() {
        return (PropertySetterImpl)this.setter.getValue();
     }
}
