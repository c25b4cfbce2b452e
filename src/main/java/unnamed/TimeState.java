/*
 * Groups three fixed long times with a fresh ProtoOutput buffer and a mutable lastUs value.
 */
package unnamed;

public final class TimeState {
   /**
    * UNSET uses, for all three times, the same sentinel that every new instance starts lastUs
    * with.
    */
   public static final TimeState UNSET = new TimeState(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L);
   public final long startUs;
   public final long durationUs;
   public final long endUs;
   public final ProtoOutput buffer;
   public long lastUs;

   public TimeState(long startUs, long durationUs, long endUs) {
      this.startUs = startUs;
      this.durationUs = durationUs;
      this.endUs = endUs;
      this.buffer = new ProtoOutput();
      this.lastUs = -9223372036854775807L;
   }
}
