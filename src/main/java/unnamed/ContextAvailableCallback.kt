package unnamed

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener

/**
 * Hilt's inject-on-context listener of an entry point (its generated base adds one in the
 * constructor): once the context is available, the target's @Inject fields are set from the app
 * component.
 */
class ContextAvailableCallback(private val target: Any, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        ScreenInjector.inject(target)
    }
}
