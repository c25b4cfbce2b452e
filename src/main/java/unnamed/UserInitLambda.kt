/*
 * Runs one of two startup steps on the owner, chosen by caseId. Each call is logged against the
 * local user.
 */
package unnamed

class UserInitLambda(
    private val owner: AppInitializer,
    private val localUser: LocalUser,
    private val caseId: Int
) {
    suspend fun invoke() {
        when (caseId) {

            0 -> {
                owner.userSession.syncBookVersions()

                logStep(localUser, "localUser.initAndFetch()")
            }

            else -> {
                owner.userPreferencesProvider.fetch()

                // Each logStep comes after its call, so a step is logged only if that call returns
                // normally.
                logStep(localUser, "userPreferences.fetch()")

                owner.experimentsManager.syncProfilePicture()

                logStep(localUser, "profilePictureManager.fetch()")
            }
        }
    }
}
