/*
 * A type-like value whose message is fixed at construction by formatting the template's format
 * string with the given args. Most transformation overrides return the same instance after a null
 * check. Only createWithNullability builds a new object, with the flag replaced.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class FormattedText extends AnnotatedType2 {
  public final TextSource source;
  public final TextKind kind;
  public final MessageTemplate template;
  public final List tags;
  public final boolean flag;
  public final String[] args;
  public final String message;

  public FormattedText(
      TextSource source,
      TextKind kind,
      MessageTemplate template,
      List tags,
      boolean flag,
      String... args) {
    super();
    // getClass() throws NullPointerException here if template or tags is null, so construction
    // fails before any field is set.
    template.getClass();
    tags.getClass();
    this.source = source;
    this.kind = kind;
    this.template = template;
    this.tags = tags;
    this.flag = flag;
    this.args = args;
    int length = args.length;
    // For example, format "%s of %s" with args {"a", "b"} gives "a of b". Having fewer args than
    // format specifiers throws MissingFormatArgumentException.
    this.message = String.format(template.format, Arrays.copyOf(args, length));
  }

  @Override
  public final AnnotatedTypeBase refine(TypeContext typeContext) {
    typeContext.getClass();
    return this;
  }

  @Override
  public final AnnotatedTypeBase withAnnotations(TypeAttributesKey typeAttributesKey) {
    typeAttributesKey.getClass();
    return this;
  }

  /**
   * Passes a copy of args, so the new instance does not share the array, and its message is
   * formatted again.
   */
  @Override
  public final AnnotatedType2 createWithNullability(boolean nullable) {
    String[] strArr = this.args;
    return new FormattedText(this.source, this.kind, this.template, this.tags, nullable,
        Arrays.copyOf(strArr, strArr.length));
  }

  @Override
  public final AnnotatedType2 createWithAnnotations(TypeAttributesKey typeAttributesKey) {
    typeAttributesKey.getClass();
    return this;
  }

  @Override
  public final Kind getKind() {
    return this.kind;
  }

  @Override
  public final List getParameters() {
    return this.tags;
  }

  /**
   * Always returns DEFAULT, whatever this instance holds.
   */
  @Override
  public final TypeAttributesKey getAnnotationSource() {
    TypeAttributesKey.Companion.getClass();
    return TypeAttributesKey.DEFAULT;
  }

  @Override
  public final TextSource getTypeName() {
    return this.source;
  }

  @Override
  public final boolean isNullable() {
    return this.flag;
  }

  @Override
  public final AnnotatedType withTypeUse(TypeContext typeContext) {
    typeContext.getClass();
    return this;
  }
}
