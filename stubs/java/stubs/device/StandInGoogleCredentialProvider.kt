/*
 * Stand-in for Google's credential provider on the device (play-services-auth's
 * CredentialProviderPlayServicesImpl, which needs Google Play services). Credential Manager finds
 * it through the manifest entry that names it. It answers a Google ID option with the Google
 * account signed in on the device (AccountManager, type "com.google") and an ID token that it signs
 * itself (HS256, a key shared with the stand-in server's Parse user API); no Google server is asked.
 */
package stubs.device

import android.accounts.AccountManager
import android.content.Context
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.security.MessageDigest
import java.util.concurrent.Executor
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

class StandInGoogleCredentialProvider(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {

    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        val account = AccountManager.get(context).getAccountsByType("com.google").firstOrNull()
        executor.execute {
            if (option == null || account == null) {
                callback.onError(NoCredentialException("no Google account on this device"))
            } else {
                val email = account.name
                val credential = GoogleIdTokenCredential.Builder()
                    .setId(email)
                    .setIdToken(idToken(email, option.serverClientId, option.nonce))
                    .build()
                callback.onResult(GetCredentialResponse(credential))
            }
        }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException("the stand-in only signs in")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        executor.execute { callback.onResult(null) }
    }

    companion object {
        /** The key the stand-in server (stubs.server.ParseUsers) checks the ID tokens with. */
        const val KEY = "stand-in-google-id-token"

        private fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

        /** An ID token for [email]: its subject is a stable number made from the address. */
        fun idToken(email: String, audience: String, nonce: String?): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(email.lowercase().toByteArray())
            val sub = java.math.BigInteger(1, digest.copyOf(9)).toString()
            val now = System.currentTimeMillis() / 1000
            val payload = JSONObject().put("iss", "https://accounts.google.com").put("aud", audience)
                .put("sub", sub).put("email", email).put("iat", now).put("exp", now + 3600)
            if (nonce != null) payload.put("nonce", nonce)
            val content = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + b64(payload.toString().toByteArray())
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(KEY.toByteArray(), "HmacSHA256")) }
            return content + "." + b64(mac.doFinal(content.toByteArray()))
        }
    }
}
