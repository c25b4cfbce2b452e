/*
 * Suspending HomeActivity extensions that hand off startup initialization and passcode-reset email
 * sending.
 */
package unnamed

import unnamed.AppInitializer

suspend fun HomeActivity.initStartup() {
    AppInitializer.startInit(startupManager)
}
suspend fun HomeActivity.checkPasscodeReset() {
    passcodeManager.sendPasscodeResetEmail(this)
}
