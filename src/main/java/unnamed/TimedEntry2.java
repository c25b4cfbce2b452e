/*
 * An entry that adds an optional duration to BaseEntry's id, owner and creation date. Both string
 * forms go through EntryPrinter, with true for the detailed form and false for toString.
 */
package unnamed;

import java.util.Arrays;
import java.util.Date;

public final class TimedEntry2 extends BaseEntry {
  public final Long duration;

  public TimedEntry2(EntryId entryId, EntryOwner owner, Date date, Long duration) {
    super(entryId, owner, date);
    this.duration = duration;
  }

  @Override
  public final String toDetailedString() {
    return EntryPrinter.INSTANCE.format(this, true);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Requires the exact class, so subclass instances never compare equal to a TimedEntry2.
    if (!obj.getClass().equals(TimedEntry2.class)) {
      return false;
    }
    TimedEntry2 timedEntry = (TimedEntry2) obj;
    EntryId otherEntryId = timedEntry.entryId;
    EntryId entryId = this.entryId;
    // Each field comparison treats two nulls as equal and a single null as unequal.
    if (entryId != otherEntryId && (entryId == null || !entryId.equals(otherEntryId))) {
      return false;
    }
    EntryOwner otherOwner = timedEntry.owner;
    EntryOwner owner = this.owner;
    if (owner != otherOwner && (owner == null || !owner.equals(otherOwner))) {
      return false;
    }
    Date otherDate = timedEntry.createdAt;
    Date date = this.createdAt;
    if (date != otherDate && (date == null || !date.equals(otherDate))) {
      return false;
    }
    Long otherDuration = timedEntry.duration;
    Long duration = this.duration;
    // Long values are compared by equals, so separately boxed durations with the same value match.
    return duration == otherDuration || (duration != null && duration.equals(otherDuration));
  }

  @Override
  public final int hashCode() {
    // Arrays.hashCode of one element gives 31 plus the duration's hash, or 31 when null. With
    // super hash 7 and a null duration, the result is 31 + 217 = 248.
    Object[] values = {this.duration};
    return Arrays.hashCode(values) + (super.hashCode() * 31);
  }

  @Override
  public final String toString() {
    return EntryPrinter.INSTANCE.format(this, false);
  }
}
