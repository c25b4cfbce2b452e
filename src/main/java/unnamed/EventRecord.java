/*
 * Immutable value pairing an integer event type with a long timestamp, equal when both fields
 * match.
 */
package unnamed;

public final class EventRecord {
   public final int eventType;

   public final long eventTimestamp;

   public EventRecord(int eventType, long eventTimestamp) {
      this.eventType = eventType;
      this.eventTimestamp = eventTimestamp;
   }

   @Override
   public final boolean equals(Object other) {
      if(other != this) {
         if(other instanceof EventRecord) {
            EventRecord record = (EventRecord)other;
            if(this.eventType == record.eventType && this.eventTimestamp == record.eventTimestamp) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
         // Folds the 64-bit timestamp to 32 bits by XORing its high and low halves, then XORs that
         // with the type mixed by 1000003; e.g. timestamp 4294967297 folds to 0.
         return 1000003 * (this.eventType ^ 1000003) ^ (int)(this.eventTimestamp ^ this.eventTimestamp >>> 32);
   }

   @Override
   public final String toString() {
      return "EventRecord{eventType=" + this.eventType + ", eventTimestamp=" + this.eventTimestamp + "}";
   }
}
