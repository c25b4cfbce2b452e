package unnamed

import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.IntentCompat
import kotlin.reflect.KClass

object IntentUtils {
    /** Launches through [launcher] with [options]; the pop animations are applied when the started screen finishes. */
    @JvmStatic
    fun launchWithTransition(launcher: ActivityResultLauncher<Intent>, intent: Intent, options: ActivityOptionsCompat, popEnterAnim: Int, popExitAnim: Int) {
        intent.putExtra(ActivityNavigator.EXTRA_POP_ENTER_ANIM, popEnterAnim)
        intent.putExtra(ActivityNavigator.EXTRA_POP_EXIT_ANIM, popExitAnim)
        launcher.launch(intent, options)
    }

    /** The parcelable extra [key] of type [type], or null when absent or of another type. */
    @JvmStatic
    fun <T : Parcelable> getParcelable(intent: Intent, key: String, type: KClass<T>): T? =
        IntentCompat.getParcelableExtra(intent, key, type.java)
}
