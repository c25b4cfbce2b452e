package unnamed

import android.util.Log

/**
 * A logging tree: formats a message and hands it, with its priority and error, to [log]. The
 * shared [AppLog] forwards every call to the trees planted in it.
 */
open class AppLogger {

    /** Writes one formatted entry; this base tree drops it. */
    open fun log(priority: Int, tag: String?, message: String, t: Throwable?) {}

    fun prepare(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
        var text = if (message.isNullOrEmpty()) "" else if (args.isEmpty()) message else String.format(message, *args)
        if (t != null) {
            text = if (text.isEmpty()) Log.getStackTraceString(t) else text + "\n" + Log.getStackTraceString(t)
        }
        log(priority, null, text, t)
    }

    fun log(message: String) = prepare(Log.INFO, null, message, emptyArray())

    fun d(message: String, vararg args: Any?) = prepare(Log.DEBUG, null, message, args)
    fun debug(message: String, vararg args: Any?) = prepare(Log.DEBUG, null, message, args)
    fun i(message: String, vararg args: Any?) = prepare(Log.INFO, null, message, args)
    fun info(message: String, vararg args: Any?) = prepare(Log.INFO, null, message, args)
    fun w(message: String, vararg args: Any?) = prepare(Log.WARN, null, message, args)
    fun w(t: Throwable?, message: String, vararg args: Any?) = prepare(Log.WARN, t, message, args)
    fun warn(message: String, vararg args: Any?) = prepare(Log.WARN, null, message, args)
    fun warn(t: Throwable?, message: String, vararg args: Any?) = prepare(Log.WARN, t, message, args)
    fun e(message: String, vararg args: Any?) = prepare(Log.ERROR, null, message, args)
    fun e(t: Throwable?, message: String, vararg args: Any?) = prepare(Log.ERROR, t, message, args)
    fun error(message: String, vararg args: Any?) = prepare(Log.ERROR, null, message, args)
    fun error(t: Throwable?, message: String, vararg args: Any?) = prepare(Log.ERROR, t, message, args)
}
