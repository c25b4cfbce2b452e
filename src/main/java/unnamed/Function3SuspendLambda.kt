package unnamed

import kotlinx.coroutines.CoroutineScope

// Case 0 hands back the block's result; every other case discards it and yields Unit.
internal suspend fun CoroutineScope.function3SuspendLambda(caseIndex: Int, block: suspend (CoroutineScope, Any?) -> Any?, param: Any?): Any? {
    return if (caseIndex == 0) {
        block.invoke(this, param)
    } else {
        // The block still runs for its side effects; only its result is dropped.
        block.invoke(this, param)
        kotlin.Unit
    }
}
