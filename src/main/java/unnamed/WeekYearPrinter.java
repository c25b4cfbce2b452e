/*
 * Decorates another DateTimePrinter so that a Calendar is printed as its week-based year, obtained
 * from Calendar.getWeekYear. Plain numbers and length estimates pass straight through to the
 * wrapped printer.
 */
package unnamed;

import java.util.Calendar;

public final class WeekYearPrinter implements DateTimePrinter {

    public final DateTimePrinter inner;

    public WeekYearPrinter(DateTimePrinter p) {
        this.inner = p;
    }

    @Override
    public final void printTo(StringBuilder stringBuilder, Calendar calendar) {
        // Only the week-based year is read from the calendar; the wrapped printer formats it as a
        // plain number.
        inner.appendTo(calendar.getWeekYear(), stringBuilder);
    }

    @Override
    public final void appendTo(int n, StringBuilder stringBuilder) {
        inner.appendTo(n, stringBuilder);
    }

    @Override
    public final int estimatePrintedLength() {
        return inner.estimatePrintedLength();
    }
}
