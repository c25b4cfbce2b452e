/*
 * Inclusive range of longs with step 1, iterated by LongRangeIterator from start to end. A start
 * greater than end means empty. Every empty range equals every other empty range and hashes to -1.
 */
package unnamed;

import java.util.Iterator;

public final class LongRange
      implements
      Iterable,
      MutableMarker {
   /**
    * Start 1 above end 0 makes this range empty.
    */
   public static final LongRange EMPTY = new LongRange(1L, 0L);

   public final long start;
   public final long end;
   public final long step;

   public LongRange(long start, long end) {
      this.start = start;
      if (Long.compare(start, end) < 0) {
         // align the last element to the step of 1
         long endRem = end % 1L;
         long endMod = endRem < 0L ? endRem + 1L : endRem;
         long startRem = start % 1L;
         long diffRem = (endMod - (startRem < 0L ? startRem + 1L : startRem)) % 1L;
         end -= diffRem < 0L ? diffRem + 1L : diffRem;
      }
      this.end = end;
      this.step = 1L;
   }

   @Override
   public final boolean equals(Object obj) {
      if (obj instanceof LongRange) {
         // Two empty ranges are equal whatever their bounds, so 5..2 equals 1..0.
         if (!this.isEmpty() || !((LongRange)obj).isEmpty()) {
            LongRange ra = (LongRange)obj;
            if (this.start != ra.start || this.end != ra.end) {
               return false;
            }
         }
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      if (this.isEmpty()) {
         return -1;
      } else {
         long first = this.start;
         long last = this.end;
         // The range 1..3 hashes to 31 * 1 + 3 = 34.
         return (int)(31L * (first ^ first >>> 32)
               + (last ^ last >>> 32));
      }
   }

   public final boolean isEmpty() {
      return Long.compare(this.start, this.end) > 0;
   }

   @Override
   public final Iterator iterator() {
      long last = this.end;
      long increment = this.step;
      return new LongRangeIterator(this.start, last, increment);
   }

   @Override
   public final String toString() {
      return this.start + ".." + this.end;
   }
}
