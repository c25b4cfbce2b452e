/*
 * Turns a stream of int arrays into sets of changed keys. Each array is compared with the previous
 * one kept in stateHolder, and every key whose slot differs is emitted downstream. The slot for
 * each key is given by indices, with keys and indices matched by position.
 */
package unnamed

class KeyChangeCollector(
    private val stateHolder: ValueHolder<IntArray?>,
    private val collector: ValueCollector<Set<String>>,
    private val keys: Array<String>,
    private val indices: IntArray
) : ValueCollector<IntArray> {
    override suspend fun emit(value: IntArray) {
        handleChanges(a = value)
    }

    // Emits all keys on the first state, afterwards only the keys whose value changed
    suspend fun handleChanges(a: IntArray) {
        val currentState = stateHolder.element

        if (currentState == null) {
            collector.emit(keys.toSet())
        } else {
            val changedDbs = mutableListOf<String>()

            keys.forEachIndexed { index, key ->
                val previousState = checkNotNull(stateHolder.element)

                val dataIndex = indices[index]
                // E.g. with keys ["a","b"], indices [0,2], previous [1,5,3] and new [1,5,4], only
                // slot 2 differs, so {"b"} is emitted.
                val isChanged = previousState[dataIndex] != a[dataIndex]

                if (isChanged) {
                    changedDbs.add(key)
                }
            }

            // An array with no changed slots emits nothing.
            if (changedDbs.isNotEmpty()) {
                collector.emit(changedDbs.toSet())
            }
        }

        // The new array is stored even when nothing was emitted, so the next call compares against
        // it.
        stateHolder.element = a
    }

}
