/*
 * Value pair of an Intent and a service flag, with equality, hashing and text form built from both
 * fields. Intent does not override equals, so two wrappers compare equal only when they share the
 * same Intent instance and the same flag.
 */
package unnamed;

import android.content.Intent;

public final class IntentWrapper {
    public final Intent intent;
    public final boolean isService;

    public IntentWrapper(Intent intent, boolean isService) {
        // Rejects a null intent at construction.
        intent.getClass();
        this.intent = intent;
        this.isService = isService;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof IntentWrapper)) {
                return false;
            }
            IntentWrapper intentWrapper = (IntentWrapper) obj;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.intent, intentWrapper.intent) || this.isService != intentWrapper.isService) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.intent.hashCode();
        // Adds the Boolean-style constants 1231 for true and 1237 for false. For example, an
        // intent hash of 10 with isService true gives 10*31+1231 = 1541.
        return ((hashCode * 31) + (this.isService ? 1231 : 1237));
    }

    @Override
    public final String toString() {
        return "IntentWrapper(intent=" + this.intent + ", isService=" + this.isService + ")";
    }
}
