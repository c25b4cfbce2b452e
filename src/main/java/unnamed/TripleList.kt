package unnamed

/**
 * Holds three lists; each run method hands its list to a [SyncWorkerCoroutine] when the list is not empty.
 */
class TripleList(
    val first: List<*>,
    val second: List<*>,
    val third: List<*>,
) {
    /**
     * Empty lists skip the handler. Each method returns this, so chained calls run the lists in
     * call order.
     */
    suspend fun runOnSecond(handler: SyncWorkerCoroutine): TripleList {
        if (second.isNotEmpty()) handler.invoke(second)
        return this
    }

    suspend fun runOnThird(handler: SyncWorkerCoroutine): TripleList {
        if (third.isNotEmpty()) handler.invoke(third)
        return this
    }

    suspend fun runOnFirst(handler: SyncWorkerCoroutine): TripleList {
        if (first.isNotEmpty()) handler.invoke(first)
        return this
    }
}
