package unnamed

import android.content.Context

/**
 * Hilt's flag that keeps a detached fragment's getContext() returning its wrapper. Hilt reads it
 * from the app component's @DisableFragmentGetContextFix set (FragmentGetContextFix) and answers
 * true when nothing binds it; the app binds nothing (and its component is no Hilt entry point, so
 * Hilt's own reader throws), hence true.
 */
object ContextFixes {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun isContextFixDisabled(context: Context?): Boolean = true
}
