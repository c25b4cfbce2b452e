/*
 * The constructor used fixes the mode, and only the fields for that mode are set; the others stay
 * null or zero. invoke picks the argument it needs, builds a suspend block and starts it directly
 * in the caller's continuation.
 */
package unnamed

import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.home.test.DeveloperFragment
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Suspend lambda with two uses: storing one page and reporting the stress test progress,
// or forwarding a batch's progress shifted by the number of pages already done.
class UploadProgressLambda : (Any?, Any?, Continuation<Unit>) -> Any? {
   private val mode: Int
   private val successFiles: AtomicInteger
   private val fragment: DeveloperFragment?
   private val index: Int
   private val pages: List<*>?
   private val onProgress: (suspend (Int, Int) -> Unit)?

   constructor(pages: List<*>, successFiles: AtomicInteger, onProgress: suspend (Int, Int) -> Unit) {
      this.mode = 1
      this.onProgress = onProgress
      this.successFiles = successFiles
      this.pages = pages
      this.fragment = null
      this.index = 0
   }

   constructor(fragment: DeveloperFragment, successFiles: AtomicInteger, index: Int) {
      this.mode = 0
      this.fragment = fragment
      this.successFiles = successFiles
      this.index = index
      this.pages = null
      this.onProgress = null
   }

   override fun invoke(first: Any?, second: Any?, continuation: Continuation<Unit>): Any? {
      val block: suspend () -> Unit
      if (mode == 0) {
         // In mode 0 the first argument is ignored and the second must be a Page.
         val page = second as Page
         block = { storePage(page) }
      } else {
         // In mode 1 only the first argument is read, as a number of pages finished in the current
         // batch.
         val progress = (first as Number).toInt()
         block = { forwardProgress(progress) }
      }
      // Returns the block's result, or the suspension marker if the block suspends before
      // finishing.
      return block.startCoroutineUninterceptedOrReturn(continuation)
   }

   private suspend fun storePage(page: Page) {
      val fragment = this.fragment!!
      (fragment.getDataProvider() as DestinationStore).ensurePageFile(page)
      // Counted only after ensurePageFile returns without throwing.
      this.successFiles.incrementAndGet()
      StressTestCoroutine.reportProgress(this.successFiles, this.index, fragment)
   }

   private suspend fun forwardProgress(progress: Int) {
      // With 10 pages counted, progress 3 and 20 pages, this reports (13, 20).
      this.onProgress!!(this.successFiles.get() + progress, this.pages!!.size)
   }
}
