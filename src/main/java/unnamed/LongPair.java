/*
 * Immutable pair of two long values, `a` and `b`.
 */
package unnamed;

public final class LongPair {
   public final long a;
   public final long b;

   public LongPair(long a, long b) {
      super();
      this.a = a;
      this.b = b;
   }
}
