package unnamed

import android.content.Context
import android.content.Intent

/**
 * One failure met while sending to or configuring a destination. The web API clients fill it
 * through the chained setters; ErrorTracker keeps and reports it. Gson writes it into the sync
 * error intent, so the exception itself is not serialized.
 */
open class ErrorReport(
    val destination: String? = null,
    val icon: String? = null,
) {
    var type: ErrorKind = ErrorKind.NONE
        private set

    var code: Int? = null
        private set

    /** String resource of the message shown to the user; 0 for none. */
    var userMessageId: Int = 0
        private set

    /** Technical detail of the failure. */
    var reason: String? = null
        private set

    /** Class and message of the exception. */
    var description: String? = null
        private set

    @Transient
    var cause: Throwable? = null
        private set

    open fun setCategory(kind: ErrorKind) = apply { type = kind }

    open fun setException(e: Throwable) = apply {
        cause = e
        description = "${e.javaClass.simpleName} ${e.message}"
    }

    open fun setCode(code: Int) = apply { this.code = code }

    open fun setMessageId(resId: Int) = apply { userMessageId = resId }

    open fun setMessage(message: String?) = apply { reason = message }

    fun setDescription(text: String?) = apply { description = text }

    /** The screen that lets the user resolve the failure (USER_ACTION_REQUIRED), if any. */
    @Transient
    var intent: Intent? = null

    /** The message shown to the user: the message resource, else the technical detail. */
    fun getMessage(context: Context): String? = if (userMessageId != 0) context.getString(userMessageId) else reason
}
