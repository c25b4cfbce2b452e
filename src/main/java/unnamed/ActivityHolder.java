/*
 * Holds one Android Activity in a final field, after passing it to xq1.l together with a not-null
 * message.
 */
package unnamed;

import android.app.Activity;

public final class ActivityHolder {

    public final Activity activity;

    public ActivityHolder(Activity activity) {
        xq1.l(activity, "Activity must not be null");
        this.activity = activity;
    }

}
