package unnamed

import android.app.Activity
import android.os.CancellationSignal
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks the device's credential providers (Credential Manager) for a credential on behalf of
 * [activity]. initialize() cancels a request that is still pending, so the callers run it before
 * and after each request.
 */
class CredentialManagerHandler(private val activity: Activity) {
    private val credentialManager = CredentialManager.create(activity)
    private var pending: CancellationSignal? = null

    fun initialize() {
        pending?.cancel()
        pending = null
    }

    /** The provider's answer; its refusal (GetCredentialException) comes back as a failure. */
    suspend fun getCredential(request: GetCredentialRequest): Result<GetCredentialResponse> {
        val signal = CancellationSignal()
        pending = signal
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { signal.cancel() }
            credentialManager.getCredentialAsync(activity, request, signal, activity.mainExecutor,
                object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                    override fun onResult(result: GetCredentialResponse) {
                        continuation.resume(Result.success(result))
                    }

                    override fun onError(e: GetCredentialException) {
                        continuation.resume(Result.failure(e))
                    }
                })
        }
    }
}
