package unnamed

import android.content.Context

/**
 * Hilt's flag that keeps a detached fragment's getContext() returning its wrapper
 * (FragmentGetContextFix.isFragmentGetContextFixDisabled). Hilt reads it from the app component's
 * @DisableFragmentGetContextFix bindings; AppComponent binds none (nor is it a Hilt entry point, so
 * Hilt's own lookup throws), and with none bound Hilt answers true.
 */
object ContextFixes {
    @JvmStatic
    fun isContextFixDisabled(@Suppress("UNUSED_PARAMETER") context: Context?): Boolean = true
}
