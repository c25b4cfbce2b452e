/*
 * Runs a worker in one of two modes. Mode 0 just calls runWorker. Any other mode runs a mode-0
 * instance inside the worker's context, turns any exception into a resolution, and applies that
 * resolution in a database transaction.
 */
package unnamed

import androidx.work.impl.WorkerStoppedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal class WorkerRunLambda(
    private val mode: Int,
    private val worker: WorkerRunner
) {
    suspend fun run(): Any? {
        if (mode == 0) {
            return worker.runWorker()
        }

        val result: WorkResolution = try {
            // If the nested result is not a WorkResolution, the cast throws inside the try, and
            // the Throwable branch turns it into a failure.
            withContext(worker.workerContext) { WorkerRunLambda(0, worker).run() } as WorkResolution
        } catch (e: WorkerStoppedException) {
            StoppedResolution(e.reason)
        } catch (e: CancellationException) {
            FailedResolution()
        } catch (e: Throwable) {
            val logger = WorkLogger.get()
            val tag = WorkerWrapperLog.TAG
            logger.error(tag, "Unexpected error in WorkerWrapper", e)
            FailedResolution()
        }

        // Whatever the transaction returns becomes the result of run.
        return worker.database.runInTransaction(TaskCallable(ResolutionTask(result, worker, 6), 7))
    }
}
