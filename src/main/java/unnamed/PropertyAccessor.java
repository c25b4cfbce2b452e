/*
 * Reads and writes a property through reflective getter and setter callables that are not bound to
 * a receiver, so each call passes the target object explicitly.
 */
package unnamed;

public class PropertyAccessor extends ReflectiveProperty {
    public PropertyAccessor(Class owner, String name, String signature, int flags) {
        super(ReceiverHolder.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public Object get(Object obj) {
        return ((ReflectCallable) getGetter()).call(new Object[]{obj});
    }

    @Override
    public void set(Object obj, Object value) {
        ((ReflectCallable) getSetter()).call(new Object[]{obj, value});
    }
}
