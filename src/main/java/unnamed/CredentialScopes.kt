package unnamed

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential

/** The OAuth scopes a Google account credential asks its token for ("oauth2:" and the scopes, space-separated). */
object CredentialScopes {
    @JvmStatic
    fun grantedScopes(credential: GoogleAccountCredential): Set<String> =
        credential.scope.removePrefix("oauth2:").split(' ').filter { it.isNotBlank() }.toSet()
}
