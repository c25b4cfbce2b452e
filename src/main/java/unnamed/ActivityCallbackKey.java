package unnamed;

import android.app.Activity;

/**
 * Key of an activity, a callback and a token; equal when the token is equal and the activity and callback are the same.
 */
public final class ActivityCallbackKey {
    public final Activity activity;
    public final Runnable callback;
    public final Object key;

    public ActivityCallbackKey(Activity activity, Object key, Runnable runnable) {
        this.activity = activity;
        this.callback = runnable;
        this.key = key;
    }

    /**
     * The key is compared by equals; the activity and callback are compared by identity.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof ActivityCallbackKey)) {
            return false;
        }
        ActivityCallbackKey activityCallbackKey = (ActivityCallbackKey) obj;
        // other.key must be non-null.
        return activityCallbackKey.key.equals(this.key) && activityCallbackKey.callback == this.callback && activityCallbackKey.activity == this.activity;
    }

    public final int hashCode() {
        // Hashes the key only, which stays consistent with equals; equal keys with different
        // activities collide but do not match.
        return this.key.hashCode();
    }
}
