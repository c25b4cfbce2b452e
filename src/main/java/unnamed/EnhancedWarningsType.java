/*
 * Pairs a base simple type with a second annotated type kept for warnings. Header lookup and
 * origin delegate to the base. Nullability and attribute changes are applied to the base and
 * re-paired with the enhancement through TypeUtils.withEnhancement. Rendering shows the
 * enhancement instead of the base when the renderer's enhancedTypesOnly setting is true.
 */
package unnamed;

import java.util.Objects;

public final class EnhancedWarningsType extends SimpleTypeBase implements EnhancedTypeHolder {
    public final SimpleTypeBase baseType;
    public final AnnotatedType warningsType;

    public EnhancedWarningsType(SimpleTypeBase baseType, AnnotatedType warningsType) {
        // Inherits the base type's primary and secondary parts, so inherited behaviour sees the
        // same pair.
        super(baseType.primary, baseType.secondary);
        this.baseType = baseType;
        this.warningsType = warningsType;
    }

    @Override
    public final ResolvedType markNullable(boolean nullable) {
        // Nullability is applied to both sides, the base and the enhancement's descriptor, so the
        // pair stays consistent.
        return TypeUtils.withEnhancement(this.baseType.markNullable(nullable), this.warningsType.getDescriptor().markNullable(nullable));
    }

    @Override
    public final ResolvedType replaceAnnotations(Annotations annotations) {
        // Builds a new wrapper from the same two parts; requireNonNull throws if either field is
        // null.
        return new EnhancedWarningsType(Objects.requireNonNull(this.baseType), Objects.requireNonNull(this.warningsType));
    }

    @Override
    public final ResolvedType replaceAttributes(TypeAttributesKey attributes) {
        // Attributes change only the base; the enhancement is re-attached unchanged.
        return TypeUtils.withEnhancement(this.baseType.replaceAttributes(attributes), this.warningsType);
    }

    @Override
    public final TypeHeader header() {
        return this.baseType.header();
    }

    @Override
    public final String render(TypeRenderer renderer, TypeRenderer options) {
        OptionValue option = options.settings.enhancedTypesOnly;
        PropertyReference property = RendererSettings.PROPERTIES[11];
        // The option value is unboxed from Boolean; when true the enhancement is rendered,
        // otherwise rendering goes to the base type.
        if (((Boolean) option.value).booleanValue()) {
            return renderer.renderType(this.warningsType);
        }
        return this.baseType.render(renderer, options);
    }

    @Override
    public final AnnotatedType getEnhancement() {
        return this.warningsType;
    }

    @Override
    public final ResolvedType getOrigin() {
        return this.baseType;
    }

    @Override
    public final String toString() {
        return "[@EnhancedForWarnings(" + this.warningsType + ")] " + this.baseType;
    }

    @Override
    public final AnnotatedType copyWithAnnotations(Annotations annotations) {
        return new EnhancedWarningsType(Objects.requireNonNull(this.baseType), Objects.requireNonNull(this.warningsType));
    }
}
