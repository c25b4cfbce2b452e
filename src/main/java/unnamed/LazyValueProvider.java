/*
 * Function0 whose result depends on kind. Kind 0 returns the property's setter descriptor, or one
 * built by Futures.createDefaultSetter when the descriptor has none. Every other kind returns
 * ComparableBase.computeCaller for the owner with false.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazyValueProvider implements Function0 {
    public final int kind;
    public final PropertySetter owner;

    public LazyValueProvider(PropertySetter primitive, int action) {        
        this.kind = action;
        this.owner = primitive;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PropertySetter property = this.owner;
                SetterDescriptor prop = property.getProperty().getDescriptor().getSetter();
                // A missing setter is replaced rather than returned as null, so kind 0 never
                // yields null from this branch.
                if (prop == null) {
                    return Futures.createDefaultSetter(property.getProperty().getDescriptor(), ContinuationInterceptorKey.EMPTY);
                } else {
                    return prop;
                }
            default:
                return ComparableBase.computeCaller(this.owner, false);
        }
    }
}
