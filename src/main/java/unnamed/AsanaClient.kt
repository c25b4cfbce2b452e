package unnamed

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.ApiClient
import java.util.UUID

/**
 * The Asana account of AsanaConfigurationFragment and AsanaDestination: its client registration and
 * kept credential (CacheStore), and Asana's API (AsanaAPI's calls) asked with that credential.
 */
class AsanaClient(context: Context, config: CredentialConfig) : CacheStore(context, config) {

    fun api() = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, getCached()?.accessToken.orEmpty()))
}

/**
 * The Asana sign-in (AppAuth's code flow) of an Asana destination account; token is the
 * destination's details.token, the account id under which its credential is kept (a new id when
 * empty). The client registration comes from the app's resources.
 */
object CredentialFactory {
    @JvmStatic
    fun create(context: Context, token: String?): CredentialConfig = CredentialConfig(
        context.getString(R.string.asana_client_id),
        context.getString(R.string.asana_client_secret),
        "https://app.asana.com/-/oauth_authorize",
        "https://app.asana.com/-/oauth_token",
        null,
        context.getString(R.string.asana_redirect_uri),
        emptySet(),
        emptySet(),
        null,
        if (token.isNullOrEmpty()) "ASANA_USER_" + UUID.randomUUID() else token,
    )
}
