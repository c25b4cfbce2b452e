/*
 * A ValuesPreference whose default is the anti-banding entry chosen by AntiBandingUtils, resolved
 * from its string resource. Any default written in XML is ignored in favor of that computed
 * string.
 */
package com.rb.rocketbook.Home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.rb.rocketbook.Utilities.AntiBandingUtils;

/**
 * This is a list preference for anti-banding settings.
 *
 */
public class AntiBandingListPreference extends ValuesPreference {
    private String getDefaultValue() {
        int entryId = AntiBandingUtils.getDefaultEntryResId(l());
        return l().getResources().getString(entryId);
    }

    public AntiBandingListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(21)
    public AntiBandingListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return getDefaultValue();
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A null default is replaced with the computed one, so the base class always receives a
        // value.
        super.onSetInitialValue(defaultValue == null ? getDefaultValue() : defaultValue);
    }

}
