/*
 * Runs one of three suspendable data-store tasks, chosen by index, as a resumable state machine.
 * invoke builds a fresh copy through create and starts it, and each resume re-enters
 * invokeSuspend, which branches on index and then on label. Index 0 increments the store's
 * collectors. Index 1 awaits pending migrations and then collects storage changes. Any other index
 * migrates and then reads data into the cache.
 */
package unnamed

import kotlin.Unit

class IndexedFlowLambda(
    val dataStore: LocalDataStore,
    completion: SuspendContinuation,
    val index: Int
) : SuspendLambda2(2, completion), Function2<Any?, Any?, Any?> {
    // 0 on start, then 1 and 2 after each suspension point
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val dataStore = this.dataStore
        when (this.index) {
            0 -> {
                val currentLabel = this.label
                // A nonzero label is a resume: label 1 only rethrows a failed result, and any
                // other label is reported as illegal, with null returned if that report returns.
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    CoroutineUtils.throwOnFailure(result)
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    // Set before the call so that, if the call suspends, the next invokeSuspend
                    // takes the label-1 path instead of running incrementCollectors again.
                    this.label = 1
                    if (LocalDataStore.incrementCollectors(dataStore, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            1 -> {
                val currentLabel = this.label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        if (currentLabel == 2) {
                            CoroutineUtils.throwOnFailure(result)
                            return Unit
                        }
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    CoroutineUtils.throwOnFailure(result)
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val migrations = dataStore.migrations
                    this.label = 1
                    val awaited = (migrations.cache as PendingTask).awaitResult(this)
                    // Non-suspended results collapse to Unit, so only the suspension marker
                    // returns early and the awaited value is discarded.
                    if ((if (awaited !== suspended) Unit else awaited) === suspended) {
                        return suspended
                    }
                }

                // Reached directly after a non-suspending await or on a label-1 resume.
                val changes = FlowUtils.asFlow(dataStore.storage.changes())
                val collector = DataChangeCollector(dataStore, 0)
                this.label = 2
                if (changes.collect(collector, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            else -> {
                val stateHolder = dataStore.stateHolder
                val currentLabel = this.label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        if (currentLabel == 2) {
                            CoroutineUtils.throwOnFailure(result)
                            return result as ReadState?
                        }
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        CoroutineUtils.throwOnFailure(result)
                    } catch (e: Throwable) {
                        // A failed resume from migration is wrapped rather than rethrown, so an
                        // exception e becomes FailedResult(-1, e).
                        return FailedResult(-1, e)
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    // A state that already holds a ThrowableWrapper is returned as-is, skipping
                    // migration and the read.
                    if (stateHolder.currentState() is ThrowableWrapper) {
                        return stateHolder.currentState()
                    }
                    try {
                        this.label = 1
                        if (dataStore.readVersionAndMigrate(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        return FailedResult(-1, e)
                    }
                }

                // Failures of readDataAndUpdateCache are not wrapped: a failed resume at label 2
                // is rethrown by throwOnFailure.
                this.label = 2
                val outcome = LocalDataStore.readDataAndUpdateCache(dataStore, false, this)
                if (outcome === suspended) {
                    return suspended
                }
                return outcome as ReadState?
            }
        }
    }

    override fun create(value: Any?, completion: SuspendContinuation): SuspendContinuation {
        return IndexedFlowLambda(dataStore, completion, index)
    }

    /**
     * value is cast to the scope type for each index but not kept, and create copies only the data
     * store and index, so the new instance starts at label 0.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return when (index) {
            0 -> (create(value as StateScope?, completion as SuspendContinuation) as IndexedFlowLambda).invokeSuspend(Unit)
            1 -> (create(value as ScopeHandle?, completion as SuspendContinuation) as IndexedFlowLambda).invokeSuspend(Unit)
            else -> (create(value as ScopeHandle?, completion as SuspendContinuation) as IndexedFlowLambda).invokeSuspend(Unit)
        }
    }
}
