package unnamed

import androidx.core.app.ActivityOptionsCompat
import android.net.Uri
import android.os.Bundle
import com.rb.rocketbook.R
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.RedirectUriReceiverActivity

abstract class AuthorizationBaseFragment : BaseFragment() {
    var authRequested = false

    lateinit var authService: AuthorizationService
    /**
     * Registered as a field initializer so the launcher exists before the fragment reaches
     * STARTED, as registerForActivityResult requires.
     */
    private val authResultLauncher = registerForActivityResult(LaunchContract(3), AuthResultCallback(this))

    @InstanceState
    private var noBrowserErrorDialogId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Copying turns a null saved state into an empty bundle.
        val safeInstance = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()

        // The two reads agree only when "authRequested" was actually saved. Otherwise the
        // in-memory value is kept.
        if (safeInstance.getBoolean("authRequested", false) == safeInstance.getBoolean(
                "authRequested",
                true
            )
        ) {
            authRequested = safeInstance.getBoolean("authRequested")
        }

        authService = AuthorizationService(requireContext())
    }

    final override fun onDestroy() {
        super.onDestroy()

        // Disabling the redirect receiver here pairs with enabling it at launch. Redirects are
        // then handled only while this fragment is alive.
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

    final override fun onDialogResult(l: Long) {
        // Closing here means the no-browser error ends this screen.
        if (l == noBrowserErrorDialogId) {
            close()
        }
    }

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
        // This guard means repeated calls launch only one request. The flag survives recreation
        // through onSaveInstanceState.
        if (authRequested) return
        authRequested = true
        // The launch waits until layout so that the header's on-screen bounds are valid.
        UiUtils.whenLaidOut(binding!!, LaidOutCallback(this, 1))
    }

    companion object {
        @JvmStatic
        fun launchAuthorizationIntent(fragment: AuthorizationBaseFragment, binding: AuthLayoutBinding) {
            val tabTop = CoroutineUtils.boundsOnScreen(binding.header.view).bottom
            val outer = binding.root.rootView
            val topInset = CoroutineUtils.boundsOnScreen(outer).bottom
            // This is the distance from the header's bottom to the root's bottom. For example, a
            // root bottom of 2000 and a header bottom of 400 give 1600. Adding 6dp (18px at 3x
            // density) gives 1618.
            val tabHeight = topInset - tabTop
            val paddingFromRoot = UiUtils.dpToPx(binding, 6.0F) + tabHeight
            val tabsIntent = CustomTabsHelper.buildIntent(UiUtils.contextOf(binding), R.drawable.ic_close, paddingFromRoot)

            val context = fragment.requireContext()
            ComponentUtils.setComponentEnabled(
                context,
                RedirectUriReceiverActivity::class,
                true
            )

            // Any failure while building or launching the intent, such as no browser being
            // available, shows the error dialog instead.
            val err = runCatching {
                val intent = fragment.authService.getAuthorizationRequestIntent(
                    fragment.buildAuthRequest(),
                    tabsIntent
                )

                ScanLauncher.launch(
                    fragment.authResultLauncher,
                    intent,
                    ActivityOptionsCompat.makeCustomAnimation(
                        context,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right
                    ),
                    R.anim.slide_in_left,
                    R.anim.slide_out_left
                )
            }

            if (err.exceptionOrNull() != null) {
                val builder = DialogFactory.errorDialog(
                    R.string.error_title,
                    R.string.error_unable_to_find_browser_login
                )
                DialogArgs.putDialogId(
                    builder,
                    fragment.noBrowserErrorDialogId,
                    fragment.arguments,
                    null,
                    4
                )
                builder.show(fragment, true)
            }
        }
    }
}
