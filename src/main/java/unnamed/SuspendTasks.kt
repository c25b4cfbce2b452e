/*
 * Factories for suspend lambdas that read data with failure capture, emit a held reference, count
 * successful block runs, and process page ids.
 */
package unnamed

import com.rb.rocketbook.store.model.Page
import kotlinx.coroutines.flow.FlowCollector

// A failed read becomes an error result carrying the current error code
fun DocumentStorage.readDataAndCheck(): suspend () -> Pair<DataResult, Boolean> = {
    val result: DataResult = try {
        readData(true)
    } catch (e: Throwable) {
        FailedResult(errorCodeProvider.errorCode(), e)
    }
    Pair(result, true)
}

suspend fun placeholderUnused() = Unit

/**
 * Emits the held value, turning IamNull.VALUE into null, then clears the reference.
 */
fun FlowCollector<Any?>.emitRef(ref: Ref): suspend () -> Unit = {
    val value = ref.value
    emit(if (value === IamNull.VALUE) null else value)
    ref.value = null
}

class TroidResultHelper {
    companion object {
        /**
         * Increments on success only, while releaseIncrement runs whether the block returns or
         * throws.
         */
        fun <T> StateFlowHolder.handle1(block: suspend () -> T): suspend () -> T = {
            acquireIncrement()
            try {
                val result = block()
                incrementOnSuccess()
                result
            } finally {
                releaseIncrement()
            }
        }
    }
}

fun RocketDocumentStore.moveFilesQuickPage(data: ArrayList<Page>): suspend () -> Unit = {
    RocketDocumentStore.processPages(database.pageQueries, data.map { it.id })
}
