package unnamed

import com.rb.rocketbook.ui.StartupActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Suspend block shared by several call sites; [index] selects which block runs on [target].
 * (Only StartupActivity's block, index 24, is in the build; the others are in
 * ActionContinuationPendingRoles.)
 */
class ActionContinuation(
    val target: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val index: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (index) {
                24 -> {
                    (target as StartupActivity).checkDeviceAndDialogs()
                    Unit
                }
                else -> error("role $index is in ActionContinuationPendingRoles, not in the build")
            }
    }
}
