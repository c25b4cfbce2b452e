/*
 * Annotated type node whose variant decides isReversed: 0 is not reversed, and any other value is.
 */
package unnamed;

public final class FlagLayoutNode extends AnnotatedTypeBase {

  public final int variant;

  public FlagLayoutNode(TypeDatum datum, int index) {
    super(datum);
    this.variant = index;
  }

  @Override
  public final AnnotatedType2 copyWith(TypeDatum datum) {
    // Copies keep the reversal but turn any non-zero variant into 1, so variant 5 copies as 1 and
    // is still reversed.
    switch (this.variant) {
      case 0:
        return new FlagLayoutNode(datum, 0);
      default:
        return new FlagLayoutNode(datum, 1);
    }
  }

  @Override
  public final boolean isReversed() {
    switch (this.variant) {
      case 0:
        return false;
      default:
        return true;
    }
  }
}
