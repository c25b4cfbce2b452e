/*
 * Scroll listener with two behaviours, picked by kind, which depends on the constructor that ran.
 * Kind 0 keeps a month calendar's label and state in step with the months RecyclerView, taking the
 * shown month as the constraints' start month plus a layout manager position. Kind 1 forwards
 * vertical scroll deltas to a ToolbarHeader while the list is moving.
 */
package unnamed;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rb.rocketbook.ui.custom.view.ToolbarHeader;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public final class CalendarScrollListener extends OnScrollListener {
   // 0: month calendar scrolling, 1: toolbar header scrolling.
   public final int kind;
   /**
    * The calendar object for kind 0 and the ToolbarHeader for kind 1; onScrolled casts it
    * according to kind.
    */
   public final Object source;
   /**
    * The CalendarState for kind 0 and the AtomicInteger offset for kind 1.
    */
   public final Object target;

   public CalendarScrollListener(CalendarState state, com.google.android.material.datepicker.c calendar) {
      super();
      this.kind = 0;
      this.target = state;
      this.source = calendar;
   }

   private final void handleScrollStateChange(RecyclerView recyclerView, int newState) {
      // Nothing to do.
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
   }

   @Override
   public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      switch(this.kind) {
         case 0: {
            MaterialCalendarHolder constraints = ((com.google.android.material.datepicker.c) this.source).d;
            CalendarState state = (CalendarState) this.target;
            RecyclerView months = state.monthsRecycler;
            int position;
            // The sign of dx decides which of the layout manager's two position queries supplies
            // the month offset.
            if (dx < 0) {
               position = ((LinearLayoutManager) months.getLayoutManager()).a1();
            } else {
               position = ((LinearLayoutManager) months.getLayoutManager()).b1();
            }

            Calendar calendar = CalendarUtils.copy(constraints.start.calendar);
            // Field 2 is Calendar.MONTH, so the position counts months from the start: a January
            // start with position 3 gives April.
            calendar.add(2, position);
            CalendarMonth month = state.currentMonth = new CalendarMonth(calendar);
            TextView monthLabel = state.monthLabel;
            Calendar firstDay = CalendarUtils.copy(constraints.start.calendar);
            firstDay.add(2, position);
            // Field 5 is Calendar.DAY_OF_MONTH; the label is formatted from the first day of that
            // month.
            firstDay.set(5, 1);
            Calendar monthCalendar = CalendarUtils.copy(firstDay);
            monthCalendar.get(2);
            monthCalendar.get(1);
            monthCalendar.getMaximum(7);
            monthCalendar.getActualMaximum(5);
            monthCalendar.getTimeInMillis();
            monthLabel.setText(CompatApi.formatYearMonth(monthCalendar.getTimeInMillis()));
            state.updateMonthInfo(constraints.start.monthsUntil(month));
            return;
         }
         default:
            // Scroll state 0 is RecyclerView's idle state, so the header moves only while a scroll
            // is in progress.
            if (recyclerView.getScrollState() != 0) {
               ToolbarHeader.scrollTransitionY((ToolbarHeader) this.source, (AtomicInteger) this.target, dy);
            }
            return;
      }
   }

   public CalendarScrollListener(ToolbarHeader header, AtomicInteger offset) {
      super();
      this.kind = 1;
      this.source = header;
      this.target = offset;
   }
}
