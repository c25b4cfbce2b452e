/*
 * Acts on the worker's firebaseWebDemo: kind 0 cancels it, and any other kind runs it with the
 * default context.
 */
package unnamed

import com.rb.rocketbook.service.work.WebDemoWorker

class WebDemoWorkerCoroutine(
    private val worker: WebDemoWorker,
    private val kind: Int
) {

    suspend fun run() {
        when (kind) {
            0 -> worker.firebaseWebDemo.cancel()
            else -> worker.firebaseWebDemo.runWithDefaultContext()
        }
    }
}
