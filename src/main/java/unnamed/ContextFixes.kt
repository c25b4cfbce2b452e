package unnamed

import android.content.Context
import dagger.hilt.android.flags.FragmentGetContextFix

/** Hilt's flag that keeps a detached fragment's getContext() returning its wrapper. */
object ContextFixes {
    @JvmStatic
    fun isContextFixDisabled(context: Context?): Boolean = FragmentGetContextFix.isFragmentGetContextFixDisabled(context)
}
