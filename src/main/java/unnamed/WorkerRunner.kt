/*
 * Runs one call on a CoroutineWorker as a two-state suspend lambda. The first invokeSuspend sets
 * label to 1, then calls e() in mode 0 or d(this) in mode 1, passing itself as the continuation.
 */
package unnamed

import androidx.work.CoroutineWorker
import kotlin.coroutines.Continuation

class WorkerRunner(job: CoroutineWorker, completion: Continuation?, mode: Int) : SuspendLambda2(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0
    val mode: Int = mode
    val job: CoroutineWorker = job
    override fun create(value: Any?, completion: Continuation): Continuation {
        return when (this.mode) {
            0 -> WorkerRunner(this.job, completion, 0)
            else -> WorkerRunner(this.job, completion, 1)
        }
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation) as WorkerRunner).invokeSuspend(Unit)
    }
    override fun invokeSuspend(__i: Any?): Any? {
        return when (this.label) {
            0 -> {
                this.label = 1
                when (this.mode) { 0 -> this.job.e()
                else -> this.job.d(this) }
            }
            // On resumption the delivered value becomes the result; any other label means resume
            // came before invoke.
            1 -> __i
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
