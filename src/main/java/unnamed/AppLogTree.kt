package unnamed

import android.util.Log

/** The tree that the app plants at start: it writes every entry to the system log. */
class AppLogTree : AppLogger() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag ?: "Rocketbook", message)
    }
}
