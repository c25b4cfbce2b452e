/*
 * Builds a query flow from the worker params, chains it through an action and an operator, then
 * awaits the collected result and returns its count.
 */
package unnamed

object ConstraintTrackingUtils {
    val TAG: String = Logger2.tagWithPrefix("ConstraintTrkngWrkr")

    suspend fun queryConstraintCount(params: WorkerParams, block: WorkBlock): Int {
        val flow = params.queryFlow(block)
        val action = ActionContinuation(block, null, 4)
        val operator = FlowOperator(flow, action, 6)
        val collector = FlowCollectWrapper(operator, 0)
        return (Await.awaitResult(collector) as PresenceMarker).count
    }

}
