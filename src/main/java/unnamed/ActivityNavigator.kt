package unnamed

import android.app.Activity
import android.content.Intent

/**
 * Starts activities the way the navigation library's ActivityNavigator does: the pop animations
 * travel in the intent, and BusyDialogActivity.finish applies them when the started screen closes.
 */
object ActivityNavigator {
    const val EXTRA_POP_ENTER_ANIM = "android-support-navigation:ActivityNavigator:popEnterAnim"
    const val EXTRA_POP_EXIT_ANIM = "android-support-navigation:ActivityNavigator:popExitAnim"

    @JvmStatic
    fun launch(activity: Activity, intent: Intent, enterAnim: Int, exitAnim: Int, popEnterAnim: Int, popExitAnim: Int) {
        intent.putExtra(EXTRA_POP_ENTER_ANIM, popEnterAnim)
        intent.putExtra(EXTRA_POP_EXIT_ANIM, popExitAnim)
        activity.startActivity(intent)
        activity.overridePendingTransition(enterAnim, exitAnim)
    }
}
