package extensions

import kotlinx.coroutines.Deferred

/** The deferred value, or its failure as a Result. */
suspend fun <T> Deferred<T>.awaitResult(): Result<T> = runCatching { await() }
