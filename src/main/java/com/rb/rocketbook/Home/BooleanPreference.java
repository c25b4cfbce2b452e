/*
 * A preference row holding a boolean shown as a switch. onBindViewHolder styles the row with
 * SliderPreference.styleSliderRow and puts checked on the switch. A user toggle goes through
 * onCheckedChanged to setChecked and then to the change listener, if one is set. setChecked sets
 * the field and calls h0 each time past its early return, and runs O and N only when the value
 * actually changed. The starting value comes from onSetInitialValue: the XML default if one was
 * given, otherwise w(checked).
 */
package com.rb.rocketbook.Home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.StringUtils;

public class BooleanPreference extends Preference {
    private boolean hideBottomSeparator = false;
    private boolean checked;
    /**
     * Stays false until the first setChecked, so that first call is not skipped even when it
     * passes the field's starting value of false.
     */
    private boolean initialized;

    public BooleanPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        setChecked(isChecked);

        // Notify that the setting changed to whoever is listening.
        Preference.OnPreferenceChangeListener listener = t();
        if(listener != null)
            listener.onPreferenceChange(this, isChecked);
    }

    /**
     * Example: a first setChecked(false) has changed false but initialized false, so it still
     * reaches h0. A second setChecked(false) returns early. setChecked(true) after that runs h0, O
     * and N.
     */
    public void setChecked(boolean checked){
        // Track if the value was changed.
        boolean changed = this.checked != checked;

        // Skip redundant work.
        if(!changed && initialized)
            return;

        // Save the value and make sure this is persisted.
        this.checked = checked;
        this.initialized = true;
        h0(checked);

        // Whether this was changed
        if(changed){
            // Notify that the value changed.
            O(E0());
            N();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        SliderPreference.styleSliderRow(holder, F(), hideBottomSeparator);
        View view = holder.itemView;

        TextView textView = (TextView) view.findViewById(R.id.rpref_content_text);
        textView.setText(D());

        SwitchCompat switchCompat = (SwitchCompat)view.findViewById(R.id.rpref_content_switch);
        // The listener is cleared before the switch state is set, so binding the stored value does
        // not call onCheckedChanged and report a change the user never made.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(checked);
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(buttonView, isChecked));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Only the exact text "true" gives true; a missing attribute or any other text gives
        // false.
        return StringUtils.equal(a.getString(index), "true");
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setChecked(defaultValue == null ? w(checked) : ((boolean)defaultValue));
    }

    public BooleanPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // hideBottomSeparator is true only when the attribute's text is exactly "true".
        hideBottomSeparator = StringUtils.equal(SliderPreference.getStringAttribute(context, attrs,
            "http://rocketbook.rb.com",
            "hideBottomSeparator",
            "false"
            ),
            "true"
        );
        D0(R.layout.boolean_preference);
    }
}
