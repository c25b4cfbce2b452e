/*
 * Holds an activity-result contract together with a result listener as final fields, and
 * construction rejects a null for either one.
 */
package unnamed;

import androidx.activity.result.contract.ActivityResultContract;

public final class CallbackBinding {
    public final ResultListener listener;
    public final ActivityResultContract requestFactory;

    public CallbackBinding(ActivityResultContract requestFactory, ResultListener listener) {
        // Throwing null raises a NullPointerException, so neither field can ever hold null.
        if (listener == null) {
            throw null;
        }
        if (requestFactory == null) {
            throw null;
        }
        this.listener = listener;
        this.requestFactory = requestFactory;
    }
}
