/*
 * An AnnotatedType that defers building its real type until first asked. A LazyValue2 made from
 * the context and compute function produces the value, and each query delegates to that computed
 * type. getDescriptor unwraps chains of such wrappers until it reaches a ResolvedType. withTypeUse
 * returns another lazy wrapper instead of forcing computation.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class LazyTypeWrapper extends AnnotatedType {

    public final TypeContext context;
    public final Function0 computeType;
    public final LazyValue2 lazyType;

    public LazyTypeWrapper(TypeContext typeContext, Function0 compute) {
        // Throws NullPointerException right away when typeContext is null.
        typeContext.getClass();
        this.context = typeContext;
        this.computeType = compute;
        this.lazyType = new LazyValue2(typeContext, compute);
    }

    @Override
    public ResolvedType getDescriptor() {
        // Unwrap nested lazy wrappers down to the concrete type.
        AnnotatedType annotatedType = getComputedType();
        // A computed value can itself be a lazy wrapper, so each level is forced in turn. For
        // example, wrapper to wrapper to ResolvedType takes two iterations.
        while(annotatedType instanceof LazyTypeWrapper) {
            annotatedType = (AnnotatedType)(((LazyTypeWrapper) annotatedType).getComputedType());
        }
        annotatedType.getClass();
        return (ResolvedType) annotatedType;
    }
    public AnnotatedType getComputedType() {
        return (AnnotatedType) lazyType.invoke();
    }

    @Override
    public TypeScope getScope() {
        return getComputedType().getScope();
    }

    @Override
    public List getParameters() {
        return getComputedType().getParameters();
    }

    @Override
    public TypeAttributesKey getAnnotationSource() {
        return getComputedType().getAnnotationSource();
    }

    @Override
    public TypeIdentity getTypeName() {
        return getComputedType().getTypeName();
    }

    @Override
    public boolean isNullable() {
        return getComputedType().isNullable();
    }

    @Override
    public String toString() {
        // Prints a placeholder while the value is NOT_COMPUTED or COMPUTING, so toString never
        // forces the computation. This also means it cannot re-enter a computation already under
        // way.
        return (lazyType.state != ComputationState.NOT_COMPUTED && lazyType.state != ComputationState.COMPUTING) ? getComputedType().toString() : "<Not computed yet>";
    }

    @Override
    public AnnotatedType withTypeUse(TypeTransformer transformer) {
        transformer.getClass();
        // The transformer and this wrapper go into the new wrapper's compute function, so no type
        // is computed by this call.
        return new LazyTypeWrapper(context, new SwitchLambda(transformer, this, 16));
    }
}
