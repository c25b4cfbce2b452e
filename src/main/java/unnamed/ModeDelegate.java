/*
 * Wraps another TypeMapper and changes its behaviour by $mode. In mode 0 it forwards canBeNull,
 * reports every type as flexible and ties each nullable type to its type parameter. In any other
 * mode, canBeNull and isFlexible come from TypeMapper itself. transformType, isStarProjection and
 * applyVariance forward to the delegate in every mode.
 */
package unnamed;

public final class ModeDelegate extends TypeMapper {
    public final int $mode;
    public final TypeMapper delegate;

    /**
     * The mode is fixed at construction. Only 0 is handled specially; any other int takes the
     * default branches.
     */
    public ModeDelegate(TypeMapper delegate, int i) {
        this.$mode = i;
        this.delegate = delegate;
        super();
    }

    @Override // unnamed.TypeMapper
    public boolean canBeNull() {
        switch (this.$mode) {
            case 0:
                return this.delegate.canBeNull();
            default:
                return super.canBeNull();
        }
    }

    @Override // unnamed.TypeMapper
    public boolean isFlexible() {
        switch (this.$mode) {
            case 0:
                return true;
            default:
                return super.isFlexible();
        }
    }

    @Override // unnamed.TypeMapper
    public final ti transformType(ti annotations) {
        switch (this.$mode) {
            case 0:
                return this.delegate.transformType(annotations);
            default:
                return this.delegate.transformType(annotations);
        }
    }

    @Override // unnamed.TypeMapper
    public final ProjectedType getNullableType(vv4 vv) {
        switch (this.$mode) {
            case 0:
                ProjectedType nullableType = this.delegate.getNullableType(vv);
                // A null from the delegate is passed straight back, without attaching a parameter.
                if (nullableType == null) {
                    return null;
                }
                y71 declaration = vv.t().declaration();
                // When the declaration of the type is not a TypeParamRef, null is attached in its
                // place.
                return DragCallbackBase.attachParameter(nullableType, declaration instanceof TypeParamRef ? (TypeParamRef) declaration : null);
            default:
                return this.delegate.getNullableType(vv);
        }
    }

    @Override // unnamed.TypeMapper
    public final boolean isStarProjection() {
        switch (this.$mode) {
            case 0:
                return this.delegate.isStarProjection();
            default:
                return this.delegate.isStarProjection();
        }
    }

    @Override // unnamed.TypeMapper
    public final vv4 applyVariance(vv4 vv, cq9 variance) {
        switch (this.$mode) {
            case 0:
                return this.delegate.applyVariance(vv, variance);
            default:
                return this.delegate.applyVariance(vv, variance);
        }
    }
}
