/*
 * EditText that records the text watchers added after construction so clearTextWatchers can remove
 * them all, and that places the cursor at the end whenever text is set.
 */
package com.rb.rocketbook.Core;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class CustomEditText extends androidx.appcompat.widget.AppCompatEditText {

    private final List<TextWatcher> watchers = new ArrayList<>();

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The super constructor adds its own watcher before this field is set.
        if (watchers != null) watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    public void clearTextWatchers() {
        // Iterates over a copy, because each removal also removes from the watchers list.
        for (TextWatcher watcher : new ArrayList<>(this.watchers)) {
            this.removeTextChangedListener(watcher);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        // Removes only the first matching entry, so a watcher added twice needs two removals.
        int i = watchers.indexOf(watcher);
        if (i >= 0) {
            watchers.remove(i);
        }
        super.removeTextChangedListener(watcher);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // A null text leaves the selection unchanged.
        if (text != null) {
            setSelection(text.length());
        }
    }
}
