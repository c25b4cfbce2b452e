package extensions

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/** The deferred value, or its failure as a Result. */
suspend fun <T> Deferred<T>.awaitResult(): Result<T> =
    runCatching { await() }.onFailure { currentCoroutineContext().ensureActive() }
