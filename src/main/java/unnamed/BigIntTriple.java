/*
 * Holds three BigInteger values plus an extra object, with equality and hashing based only on the
 * three numbers. The constructor stores its arguments in a rotated order, so callers must pass
 * them as (second, third, first).
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntTriple {
  public final BigInteger first;
  public final BigInteger second;
  public final BigInteger third;
  public final TripleExtra extra;

  /**
   * The third argument becomes first, the first becomes second and the second becomes third.
   */
  public BigIntTriple(BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3, TripleExtra extra) {
    this.first = bigInteger3;
    this.second = bigInteger;
    this.third = bigInteger2;
    this.extra = extra;
  }

  /**
   * The extra field is ignored, so triples with equal numbers but different extras compare equal.
   */
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof BigIntTriple)) {
      return false;
    }
    BigIntTriple bigIntTriple = (BigIntTriple) obj;
    return bigIntTriple.second.equals(this.second) && bigIntTriple.third.equals(this.third)
        && bigIntTriple.first.equals(this.first);
  }

  /**
   * XOR is order-insensitive, so triples holding the same three values in different fields hash
   * the same.
   */
  @Override
  public final int hashCode() {
    return (this.second.hashCode() ^ this.third.hashCode()) ^ this.first.hashCode();
  }
}
