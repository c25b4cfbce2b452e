/*
 * Each id casts target to its own type, so an id paired with the wrong target fails with
 * ClassCastException when invoked. Only id 3 reads arg, and the else branch also covers any id
 * above 6.
 */
package unnamed

import com.rb.rocketbook.ui.UploaderActivity
import com.rb.rocketbook.ui.login.UserAuthActivity
import com.rb.rocketbook.ui.preview.StudyModeActivity
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.withContext

// Runs one of several coroutine bodies, chosen by id, against the given target
class SuspendLambdaDispatcher(val target: Any?, val id: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(arg: Any?) {
        when (id) {
            0 -> {
                val activity = target as StudyModeActivity
                activity.passcodeManager.sendPasscodeResetEmail(activity)
            }

            1 -> {
                val scope = target as PasscodeLockViewModel
                scope.getPasscodeManager()
                scope.userAuthGate.emit(scope.getPasscodeManager().getSettings().getAutoLockInMs())
            }

            2 -> {
                val scope = target as DeleteCapturesViewModel
                // The flag is set before switching to scope.dispatcher, so it is already true when
                // the continuation runs there.
                scope.deleteCapturesFlag.value = true
                withContext(scope.dispatcher, ActionContinuation(scope, null, 27))
            }

            3 -> {
                val scope = target as AtomicInteger
                // A non-Number arg throws, and a fractional value is truncated, for example 2.9
                // becomes 2.
                scope.set((arg as Number).toInt())
            }

            4 -> {
                val scope = target as SyncManager
                scope.sync()
            }

            5 -> {
                val scope = target as UploaderActivity
                UploaderActivity.processIntents(scope)
            }

            6 -> {
                val scope = target as UserAuthActivity
                val defaultValue = UserAuthActivity.AUTH_PASSCODE_RESET_CONFIRMED_DEFAULT_VALUE
                scope.navigateToOptInEmail()
            }

            else -> {
                val scope = target as UserSettingsLoader
                // A null user ends the coroutine without fetching remote settings.
                val requested = scope.userSource.requestUser() ?: return
                scope.settingsRepository.value.fetchRemoteSettings(requested)
            }
        }
    }
}
