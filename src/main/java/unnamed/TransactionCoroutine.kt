/*
 * Runs blocks in specific coroutine contexts. runOnRunner wraps a block and executes it on the
 * owner's runner inside that runner's own context. runInTransaction runs its block only when the
 * scope's context holds a TransactionElement, and otherwise throws IllegalStateException before
 * the block starts.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class TransactionCoroutine {

    suspend fun runOnRunner(owner: RunnerOwner, block: (Any?) -> Any?) {
        val wrapped = BlockWrapper(0, block)
        val runner = owner.runner
        // runs the wrapped block on the runner's own coroutine context
        withContext(runner.context) {
            runner.execute(wrapped)
        }
    }

    suspend fun <R> runInTransaction(scope: CoroutineScope, block: suspend () -> R): R {
        scope.coroutineContext[TransactionElement.Key]
            ?: throw IllegalStateException("Expected a TransactionElement in the CoroutineContext but none was found.")

        return block()
    }
}
