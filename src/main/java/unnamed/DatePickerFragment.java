/*
 * Restores a theme resource id and date-range constraints from saved state, or from the fragment
 * arguments on first creation, and writes the same three keys back when state is saved. A non-null
 * date selector in the bundle is passed to SelectorChecks.rejectDateSelector instead of being
 * restored.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DatePickerFragment<S> extends DialogFragmentBase {
    public int themeResId;
    public DateRangeConstraints calendarConstraints;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        this.themeResId = savedInstanceState.getInt("THEME_RES_ID_KEY");
        if (savedInstanceState.getParcelable("DATE_SELECTOR_KEY") == null) {
            this.calendarConstraints = (DateRangeConstraints) savedInstanceState.getParcelable("CALENDAR_CONSTRAINTS_KEY");
            return;
        }
        SelectorChecks.rejectDateSelector();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), this.themeResId));
        throw null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("THEME_RES_ID_KEY", this.themeResId);
        // The selector slot is always saved as null, so restoring from this bundle reaches the
        // constraints branch in onCreate.
        outState.putParcelable("DATE_SELECTOR_KEY", null);
        outState.putParcelable("CALENDAR_CONSTRAINTS_KEY", this.calendarConstraints);
    }
}
