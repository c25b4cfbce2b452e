/*
 * Runs one OAuth authorization at a time through AppAuth, with authRequested as a guard that every
 * outcome clears again. A request enables RedirectUriReceiverActivity and launches a Custom Tabs
 * intent built from the client's config. The result callback, a launch failure and onDestroy each
 * disable that activity again. authService exists only between onCreate and onDestroy, so
 * requestAuthorization must be called in that span.
 */
package unnamed

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import android.net.Uri
import android.os.Bundle
import com.rb.rocketbook.R
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.ClientSecretPost
import net.openid.appauth.AuthorizationService
import net.openid.appauth.RedirectUriReceiverActivity

/**
 * The OAuth sign-in of the folder-tree configuration screens (AppAuth's code flow): the screen's
 * [apiClient] holds the account's client registration and keeps the credential; requestAuthorization
 * opens the provider's page, the code is exchanged and the screen hears onAuthorized.
 */
abstract class AuthorizationBaseFragment : BaseTreeDestinationFragment() {
    /**
     * True while a browser sign-in is outstanding; it is restored from saved state, so a recreated
     * screen won't open a second flow while the first is still pending.
     */
    var authRequested = false

    lateinit var authService: AuthorizationService
    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is created. The receiver is disabled first, so later redirects don't reach it.
     */
    private val authResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        ComponentUtils.setComponentEnabled(requireContext(), RedirectUriReceiverActivity::class, false)
        val response = result.data?.let { AuthorizationResponse.fromIntent(it) }
        // Without a response in the returned data, only the flag is cleared and no error is shown.
        if (response == null) { authRequested = false; return@registerForActivityResult }
        // A result without a code (a token handed back in the redirect, as Trello's) needs no
        // exchange: the client's registration reads the token from it, as ReAuthTokenCallback does.
        if (response.authorizationCode == null) {
            authRequested = false
            integration().authConfig.handleAuthorizationResult(result.data) { credential ->
                integration().storeCached(credential)
                onAuthorized(credential)
            }
            return@registerForActivityResult
        }
        // The code is traded for a token, with the client secret sent in the request body. The
        // exception argument is ignored, so any failure shows up only as a null token.
        authService.performTokenRequest(response.createTokenExchangeRequest(), ClientSecretPost(integration().authConfig.clientSecret)) { token, _ ->
            val credential = token?.let { TokenMapper.toTokenData(it) }
            authRequested = false
            // On failure the error is shown, and neither the cache nor onAuthorized is touched.
            if (credential == null) { showError(R.string.error_contacting_server); return@performTokenRequest }
            integration().storeCached(credential)
            onAuthorized(credential)
        }
    }

    /** The account's client: its registration (config) and credential store. */
    abstract fun apiClient(): CacheStore

    private fun integration() = apiClient()

    private val CacheStore.authConfig get() = config

    /** The provider answered with the account's credential, now kept by [apiClient]. */
    abstract fun onAuthorized(f: OAuthRedirectConfig)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val safeInstance = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()

        // The two reads agree only when the key is stored. With no key, default false and default
        // true differ, so authRequested keeps its initial false.
        if (safeInstance.getBoolean("authRequested", false) == safeInstance.getBoolean(
                "authRequested",
                true
            )
        ) {
            authRequested = safeInstance.getBoolean("authRequested")
        }

        authService = AuthorizationService(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disabling the receiver here also covers a flow that never delivered a result.
        authService.dispose()
        ComponentUtils.setComponentEnabled(
            requireContext(),
            RedirectUriReceiverActivity::class,
            false
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("authRequested", authRequested)
    }

    /**
     * Every value except state comes from the client's config, fetched again through apiClient()
     * for each argument.
     */
    fun buildAuthRequest(): AuthorizationRequest {
        val builder = AuthorizationRequest.Builder(
            integration().authConfig.configuration(),
            integration().authConfig.clientId,
            integration().authConfig.responseType,
            Uri.parse(integration().authConfig.redirectUri)
        )
        builder.setScopes(integration().authConfig.scopes)
        builder.setPromptValues(integration().authConfig.prompt)
        val state: String? = null
        builder.setState(state)
        builder.setAdditionalParameters(integration().authConfig.additionalParameters)
        return builder.build()
    }

    fun requestAuthorization() {
        // A second call while a flow is pending returns at once, so repeated taps open one page.
        if (authRequested) return
        authRequested = true
        launchAuthorizationIntent(this)
    }

    companion object {
        @JvmStatic
        fun launchAuthorizationIntent(fragment: AuthorizationBaseFragment) {
            val tabsIntent = fragment.authService.createCustomTabsIntentBuilder().build()

            val context = fragment.requireContext()
            // Enabled before launching so the provider's redirect can reach the receiver.
            ComponentUtils.setComponentEnabled(
                context,
                RedirectUriReceiverActivity::class,
                true
            )

            // Catches any exception from building or launching the intent, such as when no
            // activity can show the page.
            val err = runCatching {
                val intent = fragment.authService.getAuthorizationRequestIntent(
                    fragment.buildAuthRequest(),
                    tabsIntent
                )

                fragment.authResultLauncher.launch(
                    intent,
                    ActivityOptionsCompat.makeCustomAnimation(
                        context,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right
                    )
                )
            }

            // A failed launch undoes both the flag and the receiver, so the next
            // requestAuthorization can try again.
            if (err.exceptionOrNull() != null) {
                fragment.authRequested = false
                ComponentUtils.setComponentEnabled(context, RedirectUriReceiverActivity::class, false)
                fragment.showError(R.string.error_unable_to_find_browser_login)
            }
        }
    }
}
