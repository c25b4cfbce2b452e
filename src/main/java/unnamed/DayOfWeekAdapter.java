/*
 * Adapter for a row of weekday column headers, rotated so that position 0 is the chosen first day
 * of the week. getItem and getView use the same wrap-around to turn an adapter position into a
 * Calendar.DAY_OF_WEEK value. getView labels each cell by setting that day on one shared Calendar,
 * so it changes the Calendar on every call.
 */
package unnamed;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rb.rocketbook.R;

import java.util.Calendar;
import java.util.Locale;

public final class DayOfWeekAdapter extends BaseAdapter {
    public final Calendar calendar;
    public final int firstDayOffset;
    public final int daysInWeek;

    /** Style of the displayed day names: narrow on API 26+, short before. */
    public static final int dayNameStyle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? Calendar.NARROW_FORMAT
            : Calendar.SHORT;

    /** Creates an adapter with days ordered from the calendar's first day of the week. */
    public DayOfWeekAdapter() {
        calendar = CalendarFactory.create(null);
        // Seven for a Gregorian calendar; this is both the item count and the wrap limit.
        daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
        firstDayOffset = calendar.getFirstDayOfWeek();
    }

    @Override
    public int getCount() {
        return daysInWeek;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the count yield null.
        if (position >= daysInWeek) {
            return null;
        }
        int weekDay = position + firstDayOffset;
        // Wraps around the week: with Monday (2) first and seven days, position 0 gives 2, and
        // position 6 gives 8, which becomes 1, Sunday.
        return weekDay > daysInWeek ? weekDay - daysInWeek : weekDay;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when one is given and inflates a new one only when convertView
        // is null.
        TextView view = (TextView) convertView;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            view =
                    (TextView)
                            layoutInflater.inflate(R.layout.mtrl_calendar_day_of_week, parent, false);
        }
        int weekDay = position + firstDayOffset;
        weekDay = weekDay > daysInWeek ? weekDay - daysInWeek : weekDay;
        // Sets the shared calendar to this weekday so getDisplayName can read its name; the
        // calendar keeps the last day bound.
        calendar.set(Calendar.DAY_OF_WEEK, weekDay);
        Locale locale = view.getResources().getConfiguration().locale;
        // The visible text uses the view's resource locale, while the content description puts the
        // long day name in the default locale into the column header string.
        view.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, dayNameStyle, locale));
        view.setContentDescription(
                String.format(
                        parent.getContext()
                                .getString(R.string.mtrl_picker_day_of_week_column_header),
                        calendar.getDisplayName(
                                Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
        return view;
    }

    /** Creates an adapter with days ordered from the given first day of the week. */
    public DayOfWeekAdapter(int firstDayOfWeek) {
        calendar = CalendarFactory.create(null);
        daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
        // The value is used unchecked; only values from 1 to daysInWeek map every position into
        // range with the single subtraction in getItem and getView.
        firstDayOffset = firstDayOfWeek;
    }
}
