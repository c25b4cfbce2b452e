package logging

import timber.log.Timber

/**
 * The app's log front: its calls go to Timber and to the trees the app plants there.
 */
object Logger {

    fun e(t: Throwable?, message: String) = Timber.e(t, message)

    fun error(t: Throwable?, message: String) = Timber.e(t, message)

    fun debug(message: String) = Timber.d(message)

    fun log(message: String) = Timber.i(message)

    fun info(message: String) = Timber.i(message)
}
