/*
 * Text watcher whose mode picks the work. In mode 0, each text change launches a TagRefreshTask on
 * the TagEditFragment held in data, waiting for the RESUMED state and carrying host as its
 * Function1. In any other mode, each afterTextChanged pushes to the MutableStateFlow in data
 * whether the TextInputEditText in host lacks a PasswordTransformationMethod. beforeTextChanged
 * does nothing in every mode. data and host are cast inside each callback, so the constructor
 * arguments must match the mode or a ClassCastException follows.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;

import androidx.lifecycle.Lifecycle;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class HighlightTextWatcher implements TextWatcher {
    /**
     * Holds the TagEditFragment in mode 0 and the Boolean state flow in other modes.
     */
    public Object data;
    /**
     * Holds a Function1 in mode 0 and the watched TextInputEditText otherwise.
     */
    public final Object host;
    // Selects which behaviour each callback runs: 0 lifecycle launch, 1 tag highlighting, else password visibility.
    // (Mode 1 waits in HighlightTextWatcherPendingRoles.)
    public final int mode;

    public HighlightTextWatcher(Object data, Object host, int mode) {
        this.mode = mode;
        this.data = data;
        this.host = host;
    }

    private final void handleAfter(int start, int count, int after, CharSequence text) {
    }

    private final void handleBefore(int start, int count, int after, CharSequence text) {
    }

    private final void handleChange(int start, int count, int after, CharSequence text) {
    }

    private final void handleEditable(Editable editable) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            // Mode 0 publishes nothing after a change.
            case 0:
                return;
            default:
                // Publishes whether the password is currently shown in clear text.
                ((MutableStateFlow<Boolean>) this.data).setValue(!(((TextInputEditText) this.host).getTransformationMethod() instanceof PasswordTransformationMethod));
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Every mode ignores the before-change callback.
        switch (this.mode) {
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                // The tag list refreshes for the new text once the screen is resumed.
                LifecycleLaunch.launchAtLeast((TagEditFragment) this.data, Lifecycle.State.RESUMED, new TagRefreshTask((Function1) this.host, null, 0));
                return;
            // Non-zero modes do no work while the text is changing.
            default:
                return;
        }
    }
}
