/*
 * Routes each emitted value to one of four behaviors picked by caseIndex, which is fixed at
 * construction. target is cast to the type that case expects, so caseIndex and target must match
 * or emit throws ClassCastException. Indices 0 to 2 have their own branch, and every other index
 * takes the version-check branch.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ContinuationDispatcher(
    val target: Any?,
    val caseIndex: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val unit = value as Unit
                val storeErrorHandler = target as ev1
                val current = storeErrorHandler.h.w()
                // ev1.e is called with true only when the value read through h.w() is not a b43;
                // otherwise the emission has no effect.
                if (current !is b43) {
                    ev1.e(storeErrorHandler, true)
                }
            }
            1 -> {
                val scope = target as xy6
                // Null values are sent as a marker object
                scope.d.e(value ?: n26.a)
            }
            2 -> {
                val logger = target as ContextHolder
                // withContext suspends emit until CoroutineBody finishes on logger.context, so the
                // next value is not collected before then.
                withContext(logger.context, CoroutineBody(logger, value, null, 26))
            }
            else -> {
                val remindLaterResult = value as PromptResult
                val vm = target as VersionCheckViewModel
                val version = vm.versionState.initialVersion
                // The log line and the clearing run only when an initial version is set, but reset
                // and the ViewEvent(9) emission happen on every emission.
                if (version != null) {
                    (vm.logger as DebugLogger).log("REMOVING INITIAL VERSION")
                    vm.versionState.initialVersion = null
                }
                val svc = vm.versionTracker
                svc.reset()
                vm.events.emit(ViewEvent(9))
            }
        }
    }
}
