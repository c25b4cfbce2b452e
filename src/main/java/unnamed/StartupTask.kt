package unnamed

import android.content.Context
import java.util.concurrent.Executors

/**
 * Started on the main thread at the end of the application's start: records, off the main
 * thread, when the app started ("<package>.Startup" store: last start and the number of starts).
 */
class StartupTask(private val context: Context, private val time: StartupTimestamp) {

    fun execute() {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val prefs = PrefsFactory.open(2, context, "Startup")
            val count = prefs.getLong("startCount", 0L) + 1
            prefs.edit().putLong("lastStart", time.millis).putLong("startCount", count).apply()
            AppLog.logger.info("startup #%d at %d", count, time.millis)
        }
        executor.shutdown()
    }
}
