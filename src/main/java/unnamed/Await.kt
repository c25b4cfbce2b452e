package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the activity that was resumed last (BusyDialogActivity.onResume reports each one). Held
 * weakly, so a finished activity is not kept alive.
 */
object Await {
    @Volatile
    private var resumed: WeakReference<Activity>? = null

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }
}
