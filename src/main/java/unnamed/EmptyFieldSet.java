/*
 * Shared field set that always writes one empty bytes field under number 5. `isEmpty` returns
 * false and `computeSize` gives the length-prefixed size of zero bytes, so both agree with what
 * `writeTo` emits.
 */
package unnamed;

public final class EmptyFieldSet extends FieldSet {

  public static final EmptyFieldSet INSTANCE_HOLDER = new EmptyFieldSet();
  public static final byte[] EMPTY_BYTES = new byte[0];

  @Override
  public final void writeTo(final TypedHolder output, final boolean backward) {
    output.writeBytesField(5, backward, EMPTY_BYTES);
  }

  @Override
  public final boolean isEmpty() {
    return false;
  }

  @Override
  public final int computeSize(final boolean backward) {
    return TypedHolder.lengthPrefixedSize(0, backward);
  }
}
