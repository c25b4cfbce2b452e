/*
 * A three-argument coroutine lambda that takes a StoreRepository as its second argument and
 * applies it to the outer list. Variant 0 calls mapDocuments with a SessionSettingsContinuation
 * built from fixed arguments. Variant 1 calls archiveDocuments. invoke creates a fresh instance,
 * stores the repository in collector and then runs invokeSuspend, which returns the repository
 * call's value unchanged.
 */
package unnamed

import kotlin.coroutines.Continuation

class ListTransformLambda(
    val outer: ArrayList<Any?>?,
    yj: Continuation<*>?,
    val variant: Int
) : CoroutineLambda(3, yj), Function3<Any?, Any?, Any?, Any?> {

    var label: Int = 0

    /**
     * Filled by invoke just before invokeSuspend, read once into a local, then cleared.
     */
    var collector: StoreRepository? = null

    override fun invoke(scope: Any?, storeRepository: Any?, continuation: Any?): Any? {
        when (variant) {
            0 -> {
                val impl = ListTransformLambda(outer, continuation as Continuation<*>?, 0)
                impl.collector = storeRepository as StoreRepository?
                return impl.invokeSuspend(Unit)
            }

            else -> {
                val impl = ListTransformLambda(outer, continuation as Continuation<*>?, 1)
                impl.collector = storeRepository as StoreRepository?
                return impl.invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                val c: StoreRepository? = collector
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.rethrowFailure(result)
                    // On resume, result carries the suspended repository call's outcome and
                    // becomes the lambda's value.
                    return result
                }
                ResultChecks.rethrowFailure(result)
                val y = SessionSettingsContinuation(2, null, 6)
                // Clearing collector before the call means a suspended instance keeps no reference
                // to the repository.
                collector = null
                label = 1
                // Returns COROUTINE_SUSPENDED or the finished result straight to the caller, with
                // no further step after resume.
                return c!!.mapDocuments(outer, y, this)
            }

            else -> {
                val c: StoreRepository? = collector
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.rethrowFailure(result)
                    return result
                }
                ResultChecks.rethrowFailure(result)
                collector = null
                label = 1
                return c!!.archiveDocuments(outer, this)
            }
        }
    }
}
