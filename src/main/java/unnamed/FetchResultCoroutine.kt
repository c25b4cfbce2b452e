/*
 * Fetches one key from the source, using fetch when mode is 0 and fetchAlternate otherwise, then
 * passes key and result to the callback.
 */
package unnamed

class FetchResultCoroutine(
    private val callback: ResultCallback,
    private val key: String,
    private val source: SuspendOwner,
    private val mode:Int
){
    suspend fun run(){
        val result = when(mode){
            0 -> source.fetch(key)
            else -> source.fetchAlternate(key)
        }
        callback.onResult(key, result)
    }
}
