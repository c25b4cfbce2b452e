package unnamed

import dagger.hilt.internal.Preconditions

/** Hilt's state precondition, as the fragment entry points call it. */
object StateChecks {
    @JvmStatic
    fun checkState(condition: Boolean, message: String) = Preconditions.checkState(condition, message)
}
