/*
 * Signs the logged-in user into Firebase Auth with a custom token from the reauthenticator, but
 * skips this when the Firebase uid already matches the session and the last success is under ten
 * seconds old. One Mutex serializes authenticate and signOutIfUserChanged, so the uid checks, the
 * sign-in and the timestamp update never interleave.
 */
package unnamed

import unnamed.UserSession.UserNotLoggedInException
import com.google.firebase.auth.FirebaseAuth
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.tasks.await
import unnamed.UserSession as UserAccount
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FirebaseSessionAuthenticator(
    val userSession: UserAccount,
    private val reauthenticator: BearerTokenAuthenticator
) {
    /**
     * Zero until the first success, so the first call with a matching uid always signs in.
     */
    private var lastAuthTimeMillis = 0L
    val firebaseAuth = lazy {
        FirebaseAuth.getInstance()
    }
    private val mutex = Mutex()

    suspend fun authenticate(): Result<Unit> = mutex.withLock {
        if (!userSession.isLoggedIn()) {
            return@withLock Result.failure(UserNotLoggedInException())
        }

        // Check if user has changed.
        if (firebaseAuth.value.uid == userSession.getObjectIdOrUnknown()) {
            // Skip when the last authentication is within the re-authentication interval
            val millisSinceAuth = System.currentTimeMillis() - lastAuthTimeMillis
            // E.g. 4000 ms since the last success is under 10 s, so no token is fetched.
            if (millisSinceAuth.toDuration(DurationUnit.MILLISECONDS) < REAUTH_INTERVAL) {
                AppLog.info("skipping authentication, recently authenticated")
                return@withLock Result.success(Unit)
            }
        }

        AppLog.info("re-authenticating")
        val tokensResult = reauthenticator.fetchIntegrationsToken()
        val signInResult = runCatching {
            val integrationsResponseModel = tokensResult.getOrThrow()
            firebaseAuth.value.signInWithCustomToken(integrationsResponseModel.firebaseToken).await()
        }
        signInResult.exceptionOrNull()?.let {
            // runCatching also catches cancellation; rethrowing it keeps cancellation propagating
            // instead of turning it into a failure result.
            if (it is CancellationException) throw it
        }
        // Only a successful sign-in records the time; any failure, including a failed token fetch,
        // leaves it unchanged so the next call retries.
        signInResult.map { lastAuthTimeMillis = System.currentTimeMillis() }
    }

    suspend fun signOutIfUserChanged() = mutex.withLock {
        if (firebaseAuth.value.uid != userSession.getObjectIdOrUnknown()) {
            firebaseAuth.value.signOut()
        }
    }

    companion object {
        private val REAUTH_INTERVAL = 10.toDuration(DurationUnit.SECONDS)
    }
}
