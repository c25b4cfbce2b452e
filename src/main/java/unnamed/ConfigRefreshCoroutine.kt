/*
 * Kind 0 refreshes notebook configurations, rethrowing any failure; every other kind loads
 * experiments instead.
 */
package unnamed

class ConfigRefreshCoroutine(
    private val kind: Int,
    private val owner: AppInitializer
) {
    suspend fun run() {
        when (kind) {
            0 -> owner.notebookConfigs.updateConfigurations().getOrThrow()
            else -> owner.experimentsManager.loadExperiments()
        }
    }
}
