/*
 * Keeps page rotation within whole turns and runs suspending work, launching two scoped tasks and
 * then waiting for both.
 */
package unnamed

import com.rb.rocketbook.store.model.Page
import kotlinx.coroutines.CoroutineScope

class PageRotator {
	companion object {
		suspend fun rotate(page: Page, degrees: Int) {
			// For example, rotation 90 plus degrees -180 gives -90, which the next line turns into
			// 270.
			val rotation = (page.rotation + degrees) % 360
			// Shifts a negative remainder into the range [0, 360).
			page.rotation = rotation + (((rotation xor 360) and (-rotation or rotation)) ushr 31) * 360
		}

		suspend fun runConcurrently(scope: CoroutineScope) {
			val jobs = ScopeLaunchers.launchAll(scope, ScopedTask(2, null, 1), ScopedTask(2, null, 2))
			JobWaits.waitForAll(jobs)
		}

		suspend fun runBlock(block: suspend () -> Unit) {
			block()
		}
	}
}
