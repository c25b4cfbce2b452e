package unnamed

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat

/**
 * Starts activities the way the navigation library's ActivityNavigator does: the pop animations
 * travel in the intent, and BusyDialogActivity.finish applies them when the started screen closes.
 */
object ActivityNavigator {
    const val EXTRA_POP_ENTER_ANIM = "android-support-navigation:ActivityNavigator:popEnterAnim"
    const val EXTRA_POP_EXIT_ANIM = "android-support-navigation:ActivityNavigator:popExitAnim"

    /**
     * An animation of -1 is not set (the navigation library's default): the platform's transition
     * stays. The start always carries an options bundle, so BusyDialogActivity.startActivity hands
     * it straight to the platform.
     */
    @JvmStatic
    @JvmOverloads
    fun launch(activity: Activity, intent: Intent, enterAnim: Int = -1, exitAnim: Int = -1, popEnterAnim: Int = -1, popExitAnim: Int = -1) {
        intent.putExtra(EXTRA_POP_ENTER_ANIM, popEnterAnim)
        intent.putExtra(EXTRA_POP_EXIT_ANIM, popExitAnim)
        activity.startActivity(intent, ActivityOptionsCompat.makeBasic().toBundle())
        if (enterAnim != -1 || exitAnim != -1) activity.overridePendingTransition(maxOf(enterAnim, 0), maxOf(exitAnim, 0))
    }
}
