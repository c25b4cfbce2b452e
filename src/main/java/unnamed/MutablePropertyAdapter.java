/*
 * Adapts a property reference into a two-argument function. invoke(receiver, value) sets the
 * property on the receiver and returns Unit, and getProperty exposes the wrapped reference.
 */
package unnamed;

import kotlin.Unit;

public final class MutablePropertyAdapter extends PropertyReferenceBase implements BinaryFunction {
    public final PropertyRef property;

    public MutablePropertyAdapter(PropertyRef propertyRef) {
        this.property = propertyRef;
    }

    @Override
    public final PropertyDescriptor getProperty() {
        return this.property;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.property.set(obj, obj2);
        return Unit.INSTANCE;
    }
}
