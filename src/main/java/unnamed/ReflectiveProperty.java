/*
 * Forwards property access to a reflected form obtained by nf7.a.d. getDelegate, getGetter and
 * getSetter cast getReflected() to MutablePropertyAccess and delegate to it.
 */
package unnamed;

public abstract class ReflectiveProperty extends PropertyReferenceBase implements MutablePropertyAccess, CallableProperty {
    @Override
    public ReflectedCallable computeReflected() {
        return nf7.a.d(this);
    }

    @Override
    public Object getDelegate(Object obj) {
        return ((MutablePropertyAccess) getReflected()).getDelegate(obj);
    }

    @Override
    public PropertyGetter getGetter() {
        return ((MutablePropertyAccess) getReflected()).getGetter();
    }

    @Override
    public PropertySetter getSetter() {
        return ((MutablePropertyAccess) getReflected()).getSetter();
    }

    @Override
    public Object invoke(Object obj) {
        return get(obj);
    }

    public ReflectiveProperty(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
