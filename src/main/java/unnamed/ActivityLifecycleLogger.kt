/*
 * Writes one info line to AppLog.logger for each activity lifecycle callback the platform
 * delivers, labelling it with the activity's simple class name and a fixed step word, so the log
 * shows each screen's lifecycle in order (for example "SomeActivity: resumed").
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/** Logs each activity's lifecycle steps (kind 0: registered by the application). */
class ActivityLifecycleLogger(private val context: Context, private val kind: Int) : Application.ActivityLifecycleCallbacks {

    private fun log(activity: Activity, step: String) {
        // The first %s takes the activity's runtime class name without its package, and the second
        // takes the step label passed by the callback.
        AppLog.logger.info("%s: %s", activity.javaClass.simpleName, step)
    }

    /**
     * The saved state is ignored, so a first creation and a re-creation after a configuration
     * change both log just "created".
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log(activity, "created")
    override fun onActivityStarted(activity: Activity) = log(activity, "started")
    override fun onActivityResumed(activity: Activity) = log(activity, "resumed")
    override fun onActivityPaused(activity: Activity) = log(activity, "paused")
    override fun onActivityStopped(activity: Activity) = log(activity, "stopped")
    /**
     * The platform's order decides where this line lands: on newer releases it comes after
     * "stopped", and on older ones before it.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log(activity, "save state")
    override fun onActivityDestroyed(activity: Activity) = log(activity, "destroyed")
}
