/*
 * A q21 subclass. After the superclass runs the block in c, it passes a warning to vg.p when
 * scope.d.w() is false. d rebuilds this same type with the stored f, so copies keep the check.
 */
package unnamed

/** @suppress */
public class cr0(
    val f: Function2<Any?, Any?, Any?>,
    context: rk1,
    capacity: Int,
    onBufferOverflow: aj0
) : q21(f, context, capacity, onBufferOverflow, 0) {
    override suspend fun c(
        scope: xy6
    ) {
        super.c(scope)
        if (!scope.d.w()) vg.p(
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" + "Otherwise, a callback/listener may leak in case of external cancellation.\n" + "See callbackFlow API documentation for the details."
        )
    }

    override fun d(
        context: rk1,
        capacity: Int,
        onBufferOverflow: aj0
    ): q21 = cr0(f, context, capacity, onBufferOverflow)
}
