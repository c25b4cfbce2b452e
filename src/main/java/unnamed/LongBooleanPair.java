/*
 * Mutable holder for a long timestamp and a boolean flag; the no-argument constructor leaves them
 * at 0 and false.
 */
package unnamed;

public final class LongBooleanPair {
   public boolean enabled;
   public long timestamp;

   public LongBooleanPair(long timestamp, boolean enabled) {
      this.enabled = enabled;
      this.timestamp = timestamp;
   }

   public LongBooleanPair() {
   }
}
