/*
 * Type wrapper that pairs a delegate type with a second annotated type and marks the pair as
 * enhanced. Changes to nullability and type arguments are applied to the delegate, and
 * PropertyDelegateUtil.wrapType rewraps the result. For nullability the annotations' descriptor is
 * copied with the same setting, so both halves stay in step. replaceDelegate swaps the delegate
 * and keeps the annotations, and both refine and withAttributes go through replaceAttributes.
 */
package unnamed;

import java.util.Objects;

public final class EnhancedTypeWrapper extends TypeBase implements EnhancedMarker {
  public final AnnotatedType2 delegate;

  public final AnnotatedType annotations;

  public EnhancedTypeWrapper(AnnotatedType2 delegate, AnnotatedType annotations) {
    this.delegate = delegate;
    this.annotations = annotations;
  }

  @Override
  public AnnotatedType2 withNullability(boolean nullability) {
    WrappedType wrappedType = PropertyDelegateUtil.wrapType(this.delegate.withNullability(nullability), this.annotations.getDescriptor().copyWithNullability(nullability));
    return (AnnotatedType2) wrappedType;
  }

  @Override
  public AnnotatedType2 withTypeArguments(TypeAttributesKey newAttributes) {
    WrappedType wrappedType = PropertyDelegateUtil.wrapType(this.delegate.withTypeArguments(newAttributes), this.annotations);
    return (AnnotatedType2) wrappedType;
  }

  @Override
  public AnnotatedType2 getDelegate() {
    return this.delegate;
  }

  @Override
  public AnnotatedType2 withAttributes(TypeRefiner newAttributes) {
    return replaceAttributes(newAttributes);
  }

  @Override
  public TypeBase replaceDelegate(AnnotatedType2 delegate) {
    return new EnhancedTypeWrapper(delegate, this.annotations);
  }

  @Override
  public EnhancedTypeWrapper replaceAttributes(TypeRefiner newAttributes) {
    // Builds a new wrapper over the same delegate and annotations and throws NullPointerException
    // if either one is null.
    return new EnhancedTypeWrapper(Objects.requireNonNull(this.delegate), Objects.requireNonNull(this.annotations));
  }

  @Override
  public AnnotatedType getAnnotations() {
    return this.annotations;
  }

  @Override
  public WrappedType getDelegateType() {
    return this.delegate;
  }

  @Override
  public String toString() {
    // Shows the annotations in a bracketed prefix, followed by the delegate.
    return "[@EnhancedForWarnings(" + this.annotations + ")] " + this.delegate;
  }

  @Override
  public AnnotatedType refine(TypeRefiner kotlinTypeRefiner) {
    return replaceAttributes(kotlinTypeRefiner);
  }
}
