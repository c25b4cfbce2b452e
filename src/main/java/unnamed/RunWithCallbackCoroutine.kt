/*
 * Builds a MergeFilesCoroutine block from the request, flags and callback, and returns as3.T's
 * result for it.
 */
package unnamed

private suspend fun <T, R> runWithCallbackCoroutine(context: rk1, request: MergeRequest, hasNext: Boolean, handleIncremental: Boolean, callback: (T.() -> R)?): Any? {
  val block = MergeFilesCoroutine(request, hasNext, handleIncremental, callback, null)
  return as3.T(context, block)
}
