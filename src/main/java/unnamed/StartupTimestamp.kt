package unnamed

/** The moment (epoch milliseconds) the application started. */
class StartupTimestamp(@JvmField val millis: Long)
