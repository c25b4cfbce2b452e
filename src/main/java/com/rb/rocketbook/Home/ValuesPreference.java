/*
 * Shows a settings row whose text is the entry label matching the stored string value and, when
 * tapped, hands a step carrying the entries, values, key, title, subtitle and default index to the
 * hosting activity to open a picker. Entries and values come from the android-namespace layout
 * attributes in the constructor, and the subtitle comes from the app namespace. setValue persists
 * the value, and each bind reads it back through getValue to choose the label. The XML or
 * programmatic default is kept separately so the picker can be told its default position.
 */
package com.rb.rocketbook.Home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.R;

public class ValuesPreference extends Preference
{
    private CharSequence subtitle = null;
    /**
     * Read as parallel to entryValues: an index found in entryValues is used to read the label
     * from entries.
     */
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private String value;
    /**
     * False until the first setValue call, so that call persists even when the new value equals
     * the current one, for example null over null.
     */
    private boolean valueSet;
    /**
     * Kept only to compute the picker's default index; it is set from XML in onGetDefaultValue or
     * from a String passed to setDefaultValue.
     */
    private String defaultValue;

    public ValuesPreference(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ValuesPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs);

        entries = SliderPreference.getStringArrayAttribute(context, attrs, "http://schemas.android.com/apk/res/android", "entries");
        entryValues = SliderPreference.getStringArrayAttribute(context, attrs, "http://schemas.android.com/apk/res/android", "entryValues");
        subtitle = SliderPreference.getStringAttribute(context, attrs, "http://rocketbook.rb.com", "subtitle", "");

        D0(R.layout.values_preference);
    }

    private Activity getActivity()
    {
        // Unwrap the context until the hosting Activity is found
        Context context = getContext();
        while(context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
            {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        // Reached when the wrapper chain ends in a context that is not an Activity; showPicker
        // then does nothing.
        return null;
    }

    private void showPicker(View view)
    {
        // Nothing opens for a row without entries or without an Activity behind its context.
        if(getEntries() == null)
            return;

        Activity activity = getActivity();
        if(activity == null)
            return;

        BaseActivity.Step step = new BaseActivity.Step(305);
        step.setFlags(2);
        step.arguments = new Bundle();
        step.arguments.putCharSequenceArray("VPP_ENTRIES", getEntries());
        step.arguments.putCharSequenceArray("VPP_VALUES", getEntryValues());
        step.arguments.putString("VPP_KEY", getKey());
        step.arguments.putCharSequence("VPP_TITLE", getTitle());
        step.arguments.putCharSequence("VPP_SUBTITLE", subtitle);

        // Becomes -1 when no default was set or the default matches none of the values.
        step.arguments.putInt("VPP_DEFAULT_INDEX", findValueIndex(defaultValue));

        ((HomeActivity)activity).showStep(step);
    }

    public int findValueIndex(String valueToFind)
    {
        if(valueToFind != null && entryValues != null)
        {
            // Scans from the end, so with duplicate values the last match wins: in {"a","b","a"}
            // the value "a" gives 2. A null argument or a null values array gives -1.
            for(int i = entryValues.length - 1; i >= 0; i--)
            {
                if(entryValues[i].equals(valueToFind))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    public CharSequence[] getEntries()
    {
        return entries;
    }

    public CharSequence[] getEntryValues()
    {
        return entryValues;
    }

    public String getValue()
    {
        return this.value;
    }

    public void setEntries(CharSequence[] entries)
    {
        this.entries = entries;
    }

    public void setEntryValues(CharSequence[] entryValues)
    {
        this.entryValues = entryValues;
    }

    public void setValue(String value)
    {
        // TextUtils.equals treats two nulls as equal and a null against text as different.
        final boolean changed = !TextUtils.equals(this.value, value);

        if(changed || !valueSet)
        {
            this.value = value;
            valueSet = true;
            persistString(value);
            // N() runs only for a real change, while persisting also happens on the very first
            // call.
            if(changed)
            {
                N();
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);
        SliderPreference.styleSliderRow(holder, getTitle(), false);

        final View view = holder.itemView;
        final FrameLayout button = view.findViewById(R.id.rpref_content);
        if(button != null)
        {
            button.setOnClickListener(v -> showPicker(v));
        }
        TextView content = view.findViewById(R.id.rpref_content_text);

        // With no matching entry, the text view is cleared.
        int entryIndex = findValueIndex(getValue());
        // For entryValues {"s","m"}, entries {"Small","Medium"} and value "m", the index is 1 and
        // the row shows "Medium".
        if(entryIndex >= 0)
        {
            content.setText(getEntries()[entryIndex]);
        }
        else
        {
            content.setText("");
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        defaultValue = a.getString(index);
        return defaultValue;
    }

    @Override
    protected void onSetInitialValue(Object defaultValue)
    {
        // Without a default, the persisted string is used, falling back to the current value;
        // otherwise the default is cast to String.
        setValue(defaultValue == null ? getPersistedString(this.value) : (String)defaultValue);
    }

    @Override
    public void setDefaultValue(Object newDefaultValue)
    {
        super.setDefaultValue(newDefaultValue);
        // Non-String defaults still reach the superclass but leave the picker's default unchanged.
        if(newDefaultValue instanceof String)
        {
            defaultValue = (String)newDefaultValue;
        }
    }
}
