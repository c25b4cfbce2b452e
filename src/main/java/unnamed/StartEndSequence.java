/*
 * Built from a sequence of exactly two elements, which it keeps as `start` and `end` through
 * `o49.l`; `c()` pairs them in an `sr1`.
 */
package unnamed;

public final class StartEndSequence extends t {
   public final o49 start;
   public final o49 end;

   public StartEndSequence(c0 sequence) {
      super();
      int size = sequence.size();
      // Any size other than 2 is reported through `fail`, and `throw null` ensures the constructor
      // never returns with the fields unset.
      if (size != 2) {
         CoroutineErrors.fail("Bad sequence size: " + size);
         throw null;
      } else {
         this.start = o49.l(sequence.C(0));
         this.end = o49.l(sequence.C(1));
      }
   }

   @Override
   public final z c() {
      return new sr1(this.start, this.end);
   }
}
