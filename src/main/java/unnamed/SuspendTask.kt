@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.rb.rocketbook.ui.StartupActivity
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * One suspend lambda type backs many unrelated blocks. `kind` picks the body, `label` records
 * where a suspended body resumes, and `captured`/`target` hold that body's two inputs.
 */
class SuspendTask : SuspendLambda, Function2<Any?, Any?, Any?> {

    private val kind: Int
    private var label = 0
    private var captured: Any? = null
    private val target: Any?

    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        captured = first
        target = second
    }

    constructor(value: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        target = value
    }

    /**
     * Every run uses a fresh instance that copies this one's inputs. For kinds 12, 15, 21, 22, 25
     * and 28, the value passed in becomes `captured`. Kinds 19 and 23 start with `captured` unset.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        val task = when (kind) {
            12, 15, 21, 22, 25, 28 -> SuspendTask(target, next, kind).also { it.captured = value }
            19, 23 -> SuspendTask(target, next, kind)
            else -> SuspendTask(captured, target, next, kind)
        }
        return task as Continuation<Unit>
    }

    /**
     * Starts the fresh copy with a Unit success, so the label 0 branch runs first.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))

    /**
     * Each branch sets `label` before any call that may suspend, and returns COROUTINE_SUSPENDED
     * untouched. Resuming with a label the branch never set throws.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            24 -> {
                val outcome: Result<Unit>
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        AppLog.tree.info("singleLoad started")
                        val activity = captured as StartupActivity
                        // Load failures are turned into a Result so they can be logged here, not
                        // thrown.
                        outcome = try {
                            label = 1
                            val load: suspend () -> Unit = { activity.handleStartup() }
                            if (load.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            Result.success(Unit)
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                    }
                    1 -> {
                        outcome = try {
                            result.throwOnFailure()
                            Result.success(Unit)
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val error = outcome.exceptionOrNull()
                // Cancellation still propagates and is never logged as a load failure.
                if (error != null && error is CancellationException) {
                    throw error
                }
                val loaded = target as AtomicBoolean
                // The flag is set only when loading succeeded.
                if (outcome.isSuccess) {
                    loaded.set(true)
                }
                outcome.exceptionOrNull()?.let {
                    AppLog.tree.error(it, "failed to load app")
                }
                return Unit
            }
        }
    }
}
