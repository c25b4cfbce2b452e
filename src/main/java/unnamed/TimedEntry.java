/*
 * Value type over hj5's three fields a, b and c, where equality needs the exact TimedEntry class
 * and compares each field with null handling. Both string forms come from hm1.v.g and differ only
 * in its boolean flag.
 */
package unnamed;

import java.util.Date;

public final class TimedEntry extends hj5 {

    @Override
    public final String toShortString() {
        return hm1.v.g(this, true);
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this)
            return true;
        if (o == null)
            return false;
        // Class equality instead of instanceof, so another hj5 subclass with identical fields is
        // still unequal.
        if (o.getClass().equals(TimedEntry.class)) {
            final TimedEntry other = (TimedEntry) o;
            return
                    (this.a == other.a || (this.a != null && this.a.equals(other.a))) &&
                            (this.b == other.b || (this.b != null && this.b.equals(other.b))) &&
                            (this.c == other.c || (this.c != null && this.c.equals(other.c)))
                    ;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The hash ignores the fields, so equal entries always hash alike, but every TimedEntry
        // shares this single value.
        return TimedEntry.class.toString().hashCode();
    }

    public TimedEntry(final yb2 a, final ou3 b, final Date c) {
        super(a, b, c);
    }

    @Override
    public final String toString() {
        return hm1.v.g(this, false);
    }
}
