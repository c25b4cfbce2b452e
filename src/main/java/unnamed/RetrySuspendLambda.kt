/*
 * Reads data from a DataStoreImpl as a suspend function of a Boolean flag, pairing each outcome
 * with that flag. A failed read becomes a FailedResult stamped with the storage's awaited value
 * when the flag is true, else with attempt; retryLatest stamps the same way.
 */
package unnamed

class RetrySuspendLambda(
    private val owner: DataStoreImpl,
    private val attempt: Int,
) :
    suspend (Boolean) -> BooleanPair<Any?> {
    override suspend fun invoke(sendFlag: Boolean): BooleanPair<Any?> {
        val store = owner
        val fallback = attempt
        val flag = sendFlag
        return try {
            BooleanPair(store.readDataFromStorage(flag), flag)
        } catch (throwable: Throwable) {
            val stamp = if (flag) store.getStorage().getAwaitValue() else fallback
            BooleanPair(FailedResult(stamp, throwable), flag)
        }
    }

    suspend fun retryLatest(sendFlag: Boolean): PositionedTarget {
        val store = owner
        val fallback = attempt
        val flag = sendFlag
        val ref = store.readLatestData()
        val stamp = if (flag) store.getStorage().getAwaitValue() else fallback
        // A null latest reference gets hash 0.
        return PositionedTarget(ref, ref?.hashCode() ?: 0, stamp)
    }
}
