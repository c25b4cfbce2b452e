/*
 * Runs one single-call suspend operation on a StoreRepository, chosen by index, as a two-step
 * state machine. invoke makes a fresh instance with the given index, stores the repository in
 * target and starts invokeSuspend. The first step clears target, sets label to 1 and calls the
 * repository, returning either its result or the suspension marker. On resume at label 1, a failed
 * result is rethrown and any other delivered value is returned unchanged. The scope argument of
 * invoke is not used.
 */
package unnamed

import kotlin.Unit

/**
 * Every instance created by invoke passes arity 3, whatever arity this instance was built with;
 * index is copied unchanged.
 */
class IndexedSuspendLambda(
    arity: Int,
    completion: SuspendContinuation,
    val index: Int
) : SuspendLambda2(arity, completion), Function3<ScopeHandle, StoreRepository, SuspendContinuation, Any?> {
    // 0 before the repository call, 1 once it has been made
    var label: Int = 0
    /**
     * Must be set before the first invokeSuspend, as invoke does. It is cleared before the
     * repository call, so the instance holds no repository while suspended, and a null here at
     * label 0 ends in a NullPointerException from the !! operator.
     */
    var target: StoreRepository? = null

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED

        // Index selects the call: 0 and 2 call getLocations, 1 observeDocuments, 3
        // refreshLocations, 4 and 5 openDocument, 6 syncAll, 7 getPendingUploads, and any other
        // value, negatives included, getStorageInfo.
        when (this.index) {

            0 -> {
                // Read before the label check so the first step still has the repository after
                // target is cleared; on resume it is null and unused.
                val repository = this.target
                val currentLabel = this.label
                var outcome = result
                // Label 1 is the resume after getLocations suspended: the delivered result passes
                // through throwOnFailure and is then returned as the operation's value.
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        CoroutineUtils.throwOnFailure(outcome)
                    } else {
                        // Any label other than 0 or 1 is reported as illegal; if that report
                        // returns instead of throwing, null is the result.
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(outcome)
                    this.target = null
                    // Label advances before the call, so a resume never repeats the repository
                    // call.
                    this.label = 1
                    outcome = repository!!.getLocations(this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                // Returns the repository's value when it finished without suspending, or the
                // suspension marker, which the caller must not treat as data.
                return outcome
            }

            // Same two-step flow as index 0, calling observeDocuments and returning its value or
            // the suspension marker.
            1 -> {
                val repository = this.target
                val currentLabel = this.label
                var outcome = result
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        CoroutineUtils.throwOnFailure(outcome)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(outcome)
                    this.target = null
                    this.label = 1
                    outcome = repository!!.observeDocuments(this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            // Same two-step flow, calling getLocations exactly as index 0 does.
            2 -> {
                val repository = this.target
                val currentLabel = this.label
                var outcome = result
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        CoroutineUtils.throwOnFailure(outcome)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(outcome)
                    this.target = null
                    this.label = 1
                    outcome = repository!!.getLocations(this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            // Same two-step flow, calling refreshLocations and returning its value or the
            // suspension marker.
            3 -> {
                val repository = this.target
                val currentLabel = this.label
                var outcome = result
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        CoroutineUtils.throwOnFailure(outcome)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(outcome)
                    this.target = null
                    this.label = 1
                    outcome = repository!!.refreshLocations(this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            // Same two-step flow, calling openDocument and returning its value or the suspension
            // marker.
            4 -> {
                val repository = this.target
                val currentLabel = this.label
                var outcome = result
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        CoroutineUtils.throwOnFailure(outcome)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(outcome)
                    this.target = null
                    this.label = 1
                    outcome = repository!!.openDocument(this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome

            }

            // Same two-step flow as index 4, also calling openDocument.
            5 -> {
                val repository = this.target
                val currentLabel = this.label
                var outcome = result
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        CoroutineUtils.throwOnFailure(outcome)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(outcome)
                    this.target = null
                    this.label = 1
                    outcome = repository!!.openDocument(this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            // Same two-step flow, calling syncAll and returning its value or the suspension
            // marker.
            6 -> {
                val repository = this.target
                val currentLabel = this.label
                var outcome = result
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        CoroutineUtils.throwOnFailure(outcome)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(outcome)
                    this.target = null
                    this.label = 1
                    outcome = repository!!.syncAll(this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            // Same two-step flow, calling getPendingUploads and returning its value or the
            // suspension marker.
            7 -> {
                val repository = this.target
                val currentLabel = this.label
                var outcome = result
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        CoroutineUtils.throwOnFailure(outcome)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(outcome)
                    this.target = null
                    this.label = 1
                    outcome = repository!!.getPendingUploads(this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            else -> {
                // Same two-step flow, reached by every index outside 0 to 7, calling
                // getStorageInfo.
                val repository = this.target
                val currentLabel = this.label
                var outcome = result
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        CoroutineUtils.throwOnFailure(outcome)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(outcome)
                    this.target = null
                    this.label = 1
                    outcome = repository!!.getStorageInfo(this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }

    /**
     * Builds a new instance rather than running this one, so each invoke gets its own label and
     * target.
     */
    override fun invoke(scope: ScopeHandle, repository: StoreRepository, completion: SuspendContinuation): Any? {
        val lambda = IndexedSuspendLambda(3, completion, this.index)
        lambda.target = repository
        return lambda.invokeSuspend(Unit)
    }
}
