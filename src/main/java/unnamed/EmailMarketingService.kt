package unnamed

import com.parse.ParseCloud
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Subscribes an e-mail address to the marketing mails or unsubscribes it, through the Parse server. */
object EmailMarketingService {
    suspend fun setMarketingSubscription(email: String, subscribe: Boolean): Result<Any?> {
        val result = runCatching {
            suspendCancellableCoroutine<Any?> { continuation ->
                ParseCloud.callFunctionInBackground<Any?>("setMarketingSubscription", mapOf("email" to email, "subscribe" to subscribe))
                    .continueWith { task ->
                        if (task.isFaulted) continuation.resumeWithException(task.error) else continuation.resume(task.result)
                    }
            }
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }
}
