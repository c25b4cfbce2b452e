/*
 * Runs one configuration-loading step chosen by id: 0 syncs the profile picture, 1 replaces user
 * programs, and any other id updates configurations.
 */
package unnamed

class ConfigLoadLambda(private val sync: NotebookConfigSync, private val id: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        when (id) {
            0 -> sync.profileManager.syncProfilePicture()
            1 -> sync.configurationRepository.replaceUserPrograms(true)
            else -> sync.configurationsManager.updateConfigurations()
        }
    }
}
