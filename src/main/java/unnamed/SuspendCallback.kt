package unnamed

/** What ListenerRegistry tells its callbacks when validated internet access comes and goes. */
interface SuspendCallback {
    suspend fun onAvailable()

    suspend fun onUnavailable()
}
