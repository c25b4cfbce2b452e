/*
 * A two-argument coroutine lambda that works on the given SLDetectedActivity. Variant 0 awaits
 * reloadPages. Variant 1 awaits refresh(true) on the activity's smart lists manager. invoke builds
 * a fresh instance through create and starts it with invokeSuspend(Unit). The label field then
 * lets a resume skip straight to the end.
 */
package unnamed

import com.rb.rocketbook.ui.smartLists.SLDetectedActivity
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation

class DetectedActivityLambda(
    val activity: SLDetectedActivity?,
    yj: Continuation<*>?,
    val variant: Int
) : CoroutineLambda(2, yj), Function2<Any?, Any?, Any?> {

    /**
     * 0 means not started and 1 means the suspending call has begun; any other value is reported
     * as a resume before invoke.
     */
    var label: Int = 0

    override fun create(value: Any?, continuation: Continuation<*>?): Continuation<*> {
        when (variant) {
            0 -> {
                return DetectedActivityLambda(activity, continuation, 0)
            }

            else -> {
                return DetectedActivityLambda(activity, continuation, 1)
            }
        }
    }

    override fun invoke(coroutineScope: Any?, continuation: Any?): Any? {
        // Each call runs on a new instance from create, so this object's label is never advanced
        // by invoke itself.
        return (create(coroutineScope, continuation as Continuation<*>?) as DetectedActivityLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.rethrowFailure(result)
                } else {
                    ResultChecks.rethrowFailure(result)
                    label = 1
                    // label is set before the call so that a resume after suspension takes the
                    // label-1 branch and only rethrows a failed result.
                    if (activity!!.reloadPages(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }

            else -> {
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.rethrowFailure(result)
                } else {
                    ResultChecks.rethrowFailure(result)
                    // The manager is fetched before label changes, so an exception here leaves the
                    // lambda in its unstarted state.
                    val manager = activity!!.getSmartListsManager()
                    label = 1
                    if (manager.refresh(true, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
        }
    }
}
