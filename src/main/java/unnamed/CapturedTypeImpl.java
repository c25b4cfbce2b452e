/*
 * Represents an immutable captured type: it holds a capture mode, a captured type constructor, an
 * optional lower type, an attribute set and two nullability flags. Each change (new attributes,
 * refinement, nullability) returns a new instance built through one of the two constructors, and
 * no field is ever changed. Its member scope is an error scope, and it reports no type arguments.
 */
package unnamed;

import java.util.List;

public final class CapturedTypeImpl extends AnnotatedType2 implements CapturedMarker {
    public final ConcreteType lowerType;
    public final CaptureMode captureMode;
    public final CapturedTypeConstructor constructor;
    public final TypeAttributesKey attributes;
    public final boolean markedNullable;
    public final boolean projectionNotNull;

    @Override
    public final AnnotatedType2 replaceAttributes(TypeAttributesKey typeAttributesKey) {
        typeAttributesKey.getClass();
        return new CapturedTypeImpl(this.captureMode, this.constructor, this.lowerType, typeAttributesKey, this.markedNullable, this.projectionNotNull);
    }

    @Override
    public final TypeScope getScope() {
        return ErrorScopes.create(ErrorScopeKind.CAPTURED_TYPE_SCOPE, true, new String[0]);
    }

    @Override
    public final List getArguments() {
        return EmptyValues.EMPTY_LIST;
    }

    @Override
    public final TypeAttributesKey getAttributeSet() {
        return this.attributes;
    }

    @Override
    public final TypeConstructorBase getTypeConstructor() {
        return this.constructor;
    }

    @Override
    public final boolean isMarkedNullable() {
        return this.markedNullable;
    }

    // Bit 8 selects the empty attribute set, bit 0x10 forces a non-nullable type.
    public CapturedTypeImpl(CaptureMode captureMode, CapturedTypeConstructor capturedTypeConstructor, ConcreteType lowerType, TypeAttributesKey typeAttributesKey, boolean z, int defaults) {
        // The refine and nullability methods pass 32, which sets neither bit 8 nor 0x10. The
        // attributes and the given nullability therefore pass through unchanged, and
        // projectionNotNull becomes false.
        this(captureMode, capturedTypeConstructor, lowerType, defaultAttributes(typeAttributesKey, defaults), (defaults & 0x10) != 0 ? false : z, false);
    }

    private static TypeAttributesKey defaultAttributes(TypeAttributesKey typeAttributesKey, int defaults) {
        if ((defaults & 8) != 0) {
            TypeAttributesKey.Companion.getClass();
            return TypeAttributesKey.EMPTY;
        }
        return typeAttributesKey;
    }

    /**
     * captureMode, the constructor and the attribute key must be non-null, or getClass throws;
     * lowerType may be null.
     */
    public CapturedTypeImpl(CaptureMode captureMode, CapturedTypeConstructor capturedTypeConstructor, ConcreteType lowerType, TypeAttributesKey typeAttributesKey, boolean z, boolean projectionNotNull) {
        captureMode.getClass();
        this.lowerType = lowerType;
        typeAttributesKey.getClass();
        this.captureMode = captureMode;
        capturedTypeConstructor.getClass();
        this.constructor = capturedTypeConstructor;
        this.attributes = typeAttributesKey;
        this.markedNullable = z;
        this.projectionNotNull = projectionNotNull;
    }

    @Override
    public final TypeBase refineType(TypeRefiner refiner) {
        return refine(refiner);
    }

    @Override
    public final CapturedTypeImpl refine(TypeRefiner refiner) {
        refiner.getClass();
        CapturedTypeConstructor capturedTypeConstructor = this.constructor;
        capturedTypeConstructor.getClass();
        // Refines the projection and builds the deferred initializer only when one exists. The new
        // constructor links to this one's original, or to this one when it has none, and keeps the
        // same type parameter.
        TypeArgument projection = capturedTypeConstructor.projection.refine(refiner);
        DeferredSupplier supplier = capturedTypeConstructor.initializer != null ? new DeferredSupplier(capturedTypeConstructor, refiner, 17) : null;
        CapturedTypeConstructor original = capturedTypeConstructor.original;
        CapturedTypeConstructor base = original == null ? capturedTypeConstructor : original;
        TypeParam typeParameter = capturedTypeConstructor.typeParameter;
        CapturedTypeConstructor refined = new CapturedTypeConstructor(projection, supplier, base, typeParameter);
        ConcreteType currentLowerType = this.lowerType;
        // A null lower type stays null and is not refined.
        ConcreteType refinedLowerType = currentLowerType != null ? currentLowerType.refine(refiner) : null;
        return new CapturedTypeImpl(this.captureMode, refined, refinedLowerType, this.attributes, this.markedNullable, 32);
    }

    @Override
    public final ConcreteType withNullability(boolean z) {
        TypeAttributesKey attributes = this.attributes;
        return new CapturedTypeImpl(this.captureMode, this.constructor, this.lowerType, attributes, z, 32);
    }

    @Override
    public final AnnotatedType2 createWithNullability(boolean z) {
        TypeAttributesKey attributes = this.attributes;
        return new CapturedTypeImpl(this.captureMode, this.constructor, this.lowerType, attributes, z, 32);
    }
}
