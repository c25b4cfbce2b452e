package unnamed

import com.rb.rocketbook.ui.StartupActivity
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.Continuation as Continuation2

/**
 * Suspend block shared by several call sites; [index] selects which block runs on [target].
 */
class ActionContinuation(
    val target: Any?,
    completion: Continuation2?,
    val index: Int
) : SuspendLambda(2, completion), Function2<Any?, Continuation2, Any?> {
    /**
     * Rebuilds a fresh instance with the same target and index for each start. The cast checks
     * that the target has the type its index expects. Any index outside 0..27 falls through to the
     * Trello block and is stored as 28.
     */
    override fun create(value: Any?, completion: Continuation2): Continuation2 = when (index) {
                24 -> ActionContinuation(target as StartupActivity, completion, 24)
                else -> error("role $index is in ActionContinuationPendingRoles, not in the build")
            }

    /**
     * The first argument is never used. Each call runs a new copy from create, so one instance can
     * be invoked more than once.
     */
    override fun invoke(p1: Any?, p2: Continuation2): Any? =
        (create(p1, p2) as ActionContinuation).invokeSuspend(Unit)

    /**
     * The resumed result is ignored. Every block runs straight through, and its value, or Unit, is
     * what the caller receives.
     */
    override fun invokeSuspend(result: Any?): Any? {
        return when (index) {
                24 -> {
                    (target as StartupActivity).checkDeviceAndDialogs()
                    Unit
                }
                else -> error("role $index is in ActionContinuationPendingRoles, not in the build")
            }
    }
}
