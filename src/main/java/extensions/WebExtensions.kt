package extensions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.time.Duration

/**
 * Enqueues the call and resumes with its response, or with the failure; cancelling the
 * coroutine cancels the call.
 */
suspend fun Call.await(): Result<Response> = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = cont.resume(Result.failure(e))
        override fun onResponse(call: Call, response: Response) = cont.resume(Result.success(response)) { response.close() }
    })
}

/**
 * mapCatching whose transform runs on the given dispatcher; a cancelled transform stays cancelled.
 */
suspend fun <T, R> Result<T>.mapCatchingOn(dispatcher: CoroutineDispatcher, transform: suspend (T) -> R): Result<R> =
    fold(
        onSuccess = { value -> runCatching { withContext(dispatcher) { transform(value) } }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it } },
        onFailure = { Result.failure(it) }
    )

fun File.child(name: String): File = File(this, name)

/**
 * The extension with its dot, e.g. ".jpg"; "" when the name has none.
 */
val File.suffix: String
    get() = extension.takeIf { it.isNotEmpty() }?.let { ".$it" } ?: ""

fun <T> Iterable<T>.toLinkedList(): LinkedList<T> = toCollection(LinkedList())

fun OkHttpClient.Builder.connectTimeout(timeout: Duration): OkHttpClient.Builder =
    connectTimeout(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)

fun OkHttpClient.Builder.readTimeout(timeout: Duration): OkHttpClient.Builder =
    readTimeout(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)

fun OkHttpClient.Builder.writeTimeout(timeout: Duration): OkHttpClient.Builder =
    writeTimeout(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
