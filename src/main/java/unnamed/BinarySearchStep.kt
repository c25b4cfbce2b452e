/*
 * Forwards one call to a suspend function, with arguments chosen by mode; count is ignored.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

class BinarySearchStep(
    private val mode: Int,
    private val function: suspend (Int, Int) -> Unit,
    private val start: Int,
    private val list: Any
) {
    @Suppress("UNUSED_PARAMETER")
    suspend fun invoke(pivotIndex: Int, count: Int) {
        if (mode == 0) {
            run {
                val id = pivotIndex + start
                val ids = list as List<*>
                function(id, ids.size)
            }
        } else {
            // In any mode but 0, list must be an AtomicInteger: a value of 10 and a pivot of 4
            // give id 14, halved to 7, with start passed second.
            val id = (list as AtomicInteger).get() + pivotIndex
            function(id / 2, start)
        }
    }
}
