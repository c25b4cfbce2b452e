/*
 * An integer slider preference configured from XML attributes: max from the android namespace, and
 * min, units, interval and hideBottomSeparator from the app's own namespace. onBindViewHolder
 * finds the row's views, maps the range onto the SeekBar as 0 to max - min, and shows the value
 * with its units. onProgressChanged turns progress back into a value, snaps it to the interval and
 * clamps it. It keeps and saves the value when e(newValue) returns true, and otherwise moves the
 * bar back. The static helpers resolve attribute text and resource references and restyle a row;
 * BooleanPreference reuses styleSliderRow and getStringAttribute.
 */
package com.rb.rocketbook.Home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Core.SettingsWriter;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.StringUtils;

/**
 * This is a slider that allows the user to enter an integer value using a seeker. The min, max,
 * and other configuration comes from the attributes defined in XML.
 *
 */
public class SliderPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private final String tag = getClass().getName();
    private int max;
    private int min;
    /**
     * Always an absolute value between min and max; the SeekBar holds value - min instead.
     */
    private int value;
    private int interval;
    private SeekBar seekBar;
    /**
     * These are assigned only in onBindViewHolder, so updateValueText must not run before the row
     * has been bound.
     */
    private TextView valueText, unitsText;
    private String units;
    private boolean hideBottomSeparator = false;

    public SliderPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Any exception, from parsing or from a resource lookup, yields defaultValue. Example:
     * interval="5" gives 5, while text that is not a number falls back to the caller's default of
     * 1.
     */
    public static int getIntAttribute(Context context, AttributeSet attrs, String namespace, String attr, int defaultValue){
        try{
            String value = getStringAttribute(context, attrs, "http://rocketbook.rb.com", attr, String.valueOf(defaultValue));
            if(value != null)
                return Integer.parseInt(value);
        }
        catch(Exception e){}
        return defaultValue;
    }

    public static String getStringAttribute(Context context, AttributeSet attrs, String namespace, String attr, String defaultValue){
        // Plain text is returned as it is. A value starting "@string/" is looked up by name with
        // getIdentifier in the app package. Any other "@" reference is resolved by its resource
        // id, falling back to defaultValue when the id is 0. A missing attribute also gives
        // defaultValue.
        String value = attrs.getAttributeValue(namespace, attr);
        if(value != null){
            if(value.startsWith("@string/")){
                String packageName = context.getPackageName();
                int id = context.getResources().getIdentifier(value, "string", packageName);
                value = context.getString(id);
            }
            // Try loading the text value of the resource
            else if(value.startsWith("@")){
                int id = attrs.getAttributeResourceValue(namespace, attr, 0);
                value = id == 0 ? defaultValue : context.getString(id);
            }
        }
        return value != null ? value : defaultValue;
    }

    public static CharSequence[] getStringArrayAttribute(Context context, AttributeSet attrs, String namespace, String attr){
        int id = attrs.getAttributeResourceValue(namespace, attr, 0);
        // Returns null when the attribute is not a resource reference.
        return id != 0 ? context.getResources().getStringArray(id) : null;
    }

    /**
     * Hides the framework title and summary, and zeroes padding and margins so the custom layout
     * fills the row. The title is then shown in rpref_title only when it is non-empty.
     */
    public static void styleSliderRow(PreferenceViewHolder holder, CharSequence title, boolean hideBottomSeparator){
        // Remove the default view.
        View v = holder.findViewById(android.R.id.title);
        if(v != null)
            v.setVisibility(View.GONE);

        v = holder.findViewById(android.R.id.summary);
        if(v != null)
            v.setVisibility(View.GONE);

        v = holder.findViewById(android.R.id.widget_frame);
        if(v != null){
            v.setPadding(0, 0, 0, 0);
            // The cast requires widget_frame's layout params to be LinearLayout params, as in the
            // usual preference row.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)v.getLayoutParams();
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.bottomMargin = 0;
            p.topMargin = 0;
            p.rightMargin = 0;
            p.leftMargin = 0;
            v.setLayoutParams(p);
            v.setLeft(0);
        }

        holder.S(false);
        holder.T(false);
        v = holder.itemView;
        v.setPadding(0, 0, 0, 0);
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams)v.getLayoutParams();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.bottomMargin = 0;
        p.topMargin = 0;
        p.rightMargin = 0;
        p.leftMargin = 0;
        v.setMinimumHeight(0);
        v.setLeft(0);
        v.setLayoutParams(p);
        // With no click listener and clicking turned off, the row itself does nothing when tapped;
        // input goes to the controls inside it.
        v.setOnClickListener(null);
        v.setClickable(false);

        // Setup the title bar view.
        FrameLayout titleLayout = (FrameLayout)v.findViewById(R.id.rpref_title);
        if(titleLayout != null) {
            String titleText = title != null ? title.toString() : null;
            // The title is hidden first and shown only for non-empty text, so a reused row never
            // keeps an earlier title.
            titleLayout.setVisibility(View.GONE);
            if (!StringUtils.isNullOrEmpty(titleText)) {
                TextView titleTextView = (TextView) v.findViewById(R.id.rpref_title_text);
                titleLayout.setVisibility(View.VISIBLE);
                titleTextView.setText(titleText);
            }
        }

        // Hide the bottom separator view if necessary
        if((v = v.findViewById(R.id.rpref_bottom_separator)) != null)
            v.setVisibility(hideBottomSeparator ? View.GONE : View.VISIBLE);
    }

    private void updateValueText(){
        // Example: value 50 with units "%" shows "50 %"; empty units leave a trailing space after
        // the number.
        unitsText.setText(value + " " + units);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        styleSliderRow(holder, F(), hideBottomSeparator);
        View view = holder.itemView;
        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.rpref_content);
        if(relativeLayout != null) {
            relativeLayout.setOnClickListener(null);
            relativeLayout.setClickable(false);
        }

        seekBar = (SeekBar)view.findViewById(R.id.rpref_content_seek);
        // The listener is detached while the bar's max is set, because setMax can shift progress
        // and would otherwise run onProgressChanged and save a value.
        seekBar.setOnSeekBarChangeListener(null);
        // Example: min 10 and max 60 give a bar from 0 to 50, and a value of 30 sits at progress
        // 20.
        seekBar.setMax(max - min);

        valueText = (TextView)view.findViewById(R.id.rpref_content_text);
        valueText.setText(D());

        unitsText = (TextView)view.findViewById(R.id.rpref_content_units);
        updateValueText();
        // The listener is attached before setProgress, so a progress change made here goes through
        // onProgressChanged just as a user move does.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(value - min);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as an int, or 0 when none is given.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A null default takes x(value). Otherwise the default is cast to int, falls back to 0 if
        // the cast fails, goes to i0, and is kept in value.
        if(defaultValue == null)
            value = x(value);
        else {
            int number = 0;
            try{
                number = (int)defaultValue;
            }
            catch(Exception e){
                // If the default value is invalid
                AppLog.c(tag, "Invalid default value: " + defaultValue.toString());
            }
            i0(number);
            value = number;
        }
    }

    public SliderPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // max and min both default to a plain number and are not resolved as resources. Their
        // defaults are 100 and 0, with empty units and an interval of 1.
        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        min = attrs.getAttributeIntValue("http://rocketbook.rb.com", "min", 0);
        units = getStringAttribute(context, attrs, "http://rocketbook.rb.com", "units", "");
        interval = getIntAttribute(context, attrs, "http://rocketbook.rb.com", "interval", 1);
        hideBottomSeparator = StringUtils.equal(getStringAttribute(context, attrs,
            "http://rocketbook.rb.com",
            "hideBottomSeparator",
            "false"
        ),
        "true"
        );
        D0(R.layout.slider_preference);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example with min 0 and interval 5: progress 12 gives 12 / 5 = 2.4, which rounds to 2, so
        // the value is 10; progress 13 gives 2.6, which rounds to 3, so the value is 15. Clamping
        // comes after snapping because rounding can pass max. With max 13, progress 13 snaps to 15
        // and is clamped back to 13.
        int newValue = min + progress;

        // If there's an interval set, force the value to be a multiple of the interval
        if(interval != 1 && newValue % interval != 0)
            newValue = Math.round((float)newValue / (float)interval) * interval;

        // Make sure that the value is inside the range.
        if(newValue > max)
            newValue = max;
        else if(newValue < min)
            newValue = min;

        // Callback to see if this value should be applied
        if(!e(newValue)) {
            // Set the progress back.
            seekBar.setProgress(value - min);
            // Returning here leaves value, the label and the saved setting unchanged.
            return;
        }
        value = newValue;

        // Update the displayed value and save the settings.
        updateValueText();
        i0(value);
        // The value is saved on every accepted move, not only when the drag ends;
        // onStopTrackingTouch only calls N.
        SettingsWriter.saveInt(r(), value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        N();
    }
}
