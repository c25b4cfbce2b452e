package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;

import com.google.android.material.textfield.TextInputEditText;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class HighlightTextWatcher implements TextWatcher {
    public Object data;
    public final Object host;
    // Selects which behaviour each callback runs: 0 lifecycle launch, 1 tag highlighting, else password visibility.
    // (Modes 0 and 1 wait in HighlightTextWatcherPendingRoles.)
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
            default:
                // Publishes whether the password is currently shown in clear text.
                ((MutableStateFlow<Boolean>) this.data).setValue(!(((TextInputEditText) this.host).getTransformationMethod() instanceof PasswordTransformationMethod));
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            default:
                return;
        }
    }
}
