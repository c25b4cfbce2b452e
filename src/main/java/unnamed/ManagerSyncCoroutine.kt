/*
 * Mode 0 only submits, modes 1 to 3 only upload, and any other value uploads then submits.
 */
package unnamed

class ManagerSyncCoroutine(private val mode: Int, private val manager: PageSyncManager) {
    suspend fun run() {
        when (mode) {
            0 -> manager.uploadAndSubmitPage()
            1, 2, 3 -> manager.uploadPage()
            else -> {
                manager.uploadPage()
                manager.uploadAndSubmitPage()
            }
        }
    }
}
