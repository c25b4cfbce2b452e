package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment

/** UI helpers the screens call (only the members used by built code). */
object UiHelpers {
    /** Starts [intent] from the fragment's activity the way the app starts its screens (ActivityNavigator). */
    @JvmStatic
    fun launch(fragment: Fragment, intent: Intent) = ActivityNavigator.launch(fragment.requireActivity(), intent)
}
