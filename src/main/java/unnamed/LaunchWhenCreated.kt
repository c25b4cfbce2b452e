package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * BaseBusyFragment.launchWhenCreated for Kotlin callers, which pass the block as a suspend lambda
 * (Java's Function2 parameter cannot take one); the member runs it as such.
 */
fun BaseBusyFragment.launchWhenCreated(delayed: Boolean, block: suspend CoroutineScope.() -> Unit): Job =
    launchWhenCreated(delayed, block as Function2<*, *, *>)
