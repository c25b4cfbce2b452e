package unnamed

/**
 * Where an ErrorTracker's reports come from: a sync (upload) run or a destination's configuration.
 */
enum class ErrorSource {
    SYNC,
    CONFIG,
}
