/*
 * Backs a list of year cells. The item count is the constraints' year span, and each position maps
 * to the start year plus the position. Binding sets the year text and an accessibility
 * description, and both the description and the style chosen afterwards depend on whether the year
 * is the current one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rb.rocketbook.R;

import java.util.Locale;

public final class YearAdapter extends TrackAdapterBase {
    public final CalendarState calendar;

    public YearAdapter(CalendarState calendarState) {
        this.calendar = calendarState;
    }

    @Override
    public final int getItemCount() {
        // A span of 0 gives an empty list.
        return this.calendar.constraints.yearSpan;
    }

    @Override
    public final void onBindViewHolder(TrackState viewHolder, int position) {
        YearViewHolder yearViewHolder = (YearViewHolder) viewHolder;
        CalendarState calendarState = this.calendar;
        // Position 0 is the start year, so with a start year S, position 5 shows S + 5.
        int year = calendarState.constraints.start.year + position;
        TextView textView = yearViewHolder.yearText;
        // The digits follow the default locale's number formatting.
        textView.setText(String.format(Locale.getDefault(), "%d", Integer.valueOf(year)));
        Context context = textView.getContext();
        TextView textView2 = yearViewHolder.yearText;
        // A year counts as current when it equals today's field 1, the same test the style choice
        // below uses.
        textView2.setContentDescription(CalendarHelper.today().get(1) == year
                ? String.format(context.getString(R.string.mtrl_picker_navigate_to_current_year_description),
                Integer.valueOf(year))
                : String.format(context.getString(R.string.mtrl_picker_navigate_to_year_description),
                Integer.valueOf(year)));
        ActionModeHost actionModeHost = calendarState.styles;
        if (CalendarHelper.today().get(1) == year) {
            Object currentYearStyle = actionModeHost.currentYearStyle;
        } else {
            Object yearStyle = actionModeHost.yearStyle;
        }
        // Always throws; the year style is never applied here.
        throw null;
    }

    @Override
    public final TrackState onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast throws ClassCastException if the layout's root is not a TextView; attachToRoot
        // is false, so the parent only supplies layout params.
        TextView inflate = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mtrl_calendar_year, parent, false);
        return new YearViewHolder(inflate);
    }
}
