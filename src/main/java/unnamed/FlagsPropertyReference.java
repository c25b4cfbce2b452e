/*
 * Gives reflective get and set access to the int flags field of a ServiceRegistry through one
 * shared instance built when the class loads.
 */
package unnamed;

public final class FlagsPropertyReference extends PropertyAccessor {

    public static final FlagsPropertyReference flagsReference;

    @Override
    public final Object get(Object receiver) {
        return ((ServiceRegistry) receiver).flags;
    }

    /**
     * The value is unboxed with intValue, so a Long or Double argument is truncated to int.
     */
    @Override
    public final void set(Object receiver, Object value) {
        ((ServiceRegistry) receiver).flags = ((Number) value).intValue();
    }

    public FlagsPropertyReference(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    static {
        flagsReference = new FlagsPropertyReference(ServiceRegistry.class, "flags", "getFlags$kotlin_metadata()I", 0);
    }
}
