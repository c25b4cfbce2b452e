/*
 * Suspending helpers that transform preference snapshots, run a block with its scope, and chain
 * Results while letting cancellation escape.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

suspend fun PreferenceSnapshot.updateAndFreeze(
    transform: suspend (PreferenceSnapshot) -> PreferenceSnapshot
): PreferenceSnapshot {
    val updated = transform(this)
    ((updated as MutablePreferenceSnapshot).state.frozen as AtomicBoolean).set(true)
    return updated
}

suspend fun PreferenceSnapshot.editCopy(
    transform: suspend (MutablePreferenceSnapshot) -> Any?
): MutablePreferenceSnapshot {
    // The map is copied, so changes to the mutable snapshot leave this one untouched.
    val mutable = MutablePreferenceSnapshot(LinkedHashMap(asMap()), false)
    transform(mutable)
    return mutable
}

suspend fun CoroutineScope.runWithScope(block: suspend (CoroutineScope) -> Any?) {
    block(this)
}

suspend fun <T, R> Result<T>.safeInvoke(callback: suspend (T) -> R): Result<R> {
    // A failed receiver rethrows its error through getOrThrow, which runCatching captures again.
    val result = runCatching { callback(getOrThrow()) }
    val error = result.exceptionOrNull()
    // Cancellation is rethrown to keep coroutine cancellation working; other errors stay inside
    // the returned Result.
    if (error != null && error is CancellationException) throw error
    return result
}
