/*
 * Holds an optional selected date as a nullable Long, and at class load builds two UTC calendars,
 * set from MonthOfYear.of(1900, 0) and MonthOfYear.of(2100, 11), and passes each through
 * CalendarUtils.normalize.
 */
package unnamed;

import java.util.Calendar;

public final class DatePickerBounds {

    public Long selectedDate;

    static {
        final long startUtc = MonthOfYear.of(1900, 0).timeInMillis;
        Calendar startCalendar = CalendarUtils.createUtcCalendar(null);
        startCalendar.setTimeInMillis(startUtc);
        CalendarUtils.normalize(startCalendar).getTimeInMillis();

        final long endUtc = MonthOfYear.of(2100, 11).timeInMillis;
        Calendar endCalendar = CalendarUtils.createUtcCalendar(null);
        endCalendar.setTimeInMillis(endUtc);
        CalendarUtils.normalize(endCalendar).getTimeInMillis();
    }

}
