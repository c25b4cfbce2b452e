/*
 * Drives the first login screen: it offers Google and e-mail sign-in, handles the results of the
 * dialogs it opens, and runs the Google Credential Manager flow through to a Parse user. A
 * confirmed provider choice reaches onDialogResult, which either navigates to the e-mail login
 * destination or starts requestGoogleCredential. The Google token then passes through
 * handleCredentialResponse and signInWithGoogleToken into loginOrSignUpUser. A null success from
 * loginOrSignUpUser opens a link-account dialog, and its confirmed result comes back through
 * onDialogResult carrying the e-mail and auth data. onCreate must run before the Google flow,
 * because it creates the credential handler and the Google ID option.
 */
package com.rb.rocketbook.ui.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.navigation.fragment.findNavController
import com.auth0.android.jwt.JWT
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.parse.ParseException
import com.parse.ParseUser
import com.rb.rocketbook.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import unnamed.AnalyticsReporter
import unnamed.AnalyticsEvent
import unnamed.AnalyticsProvider
import unnamed.AppPreferences
import unnamed.TypedBindingFragment
import unnamed.BaseDialogFragment
import unnamed.BundleFactory as BundleBuilder
import unnamed.CommonUtils2
import unnamed.CredentialManagerHandler
import unnamed.DialogHelper
import unnamed.DialogResult
import unnamed.FactoryHolder
import unnamed.LinkAccountDialogFragment
import unnamed.LoginBinding
import unnamed.AuthProvider
import unnamed.AppLog
import unnamed.MainClickListener
import unnamed.ProfileContactFragment
import unnamed.ProviderAuthData
import unnamed.InstanceState
import unnamed.ParseUserHelper
import unnamed.PrefUtil
import unnamed.SignupChoice
import unnamed.UserSession
import unnamed.finishWithResult
import unnamed.getParcelableCompat
import unnamed.isStaging
import unnamed.launchWhenCreated
import unnamed.sharedElementExtras

@AndroidEntryPoint
class MainFragment : TypedBindingFragment<LoginBinding>(1) {

    /**
     * Created in onCreate from the host activity; it is lateinit, so any use before onCreate
     * throws.
     */
    private lateinit var credentialManagerHandler: CredentialManagerHandler
    /**
     * Built once with the server client id from resources and reused for every credential request.
     */
    private lateinit var googleIdOption: GetGoogleIdOption

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var localUser: UserSession

    @Inject
    lateinit var analytics: AnalyticsReporter

    override val inflator: FactoryHolder = FactoryHolder(0, LoginBinding::inflate, 17)

    /**
     * Passed to setDialogArgs when the provider dialog is shown, and compared in onDialogResult to
     * choose the provider branch.
     */
    @InstanceState
    private var providerDialogId: Long = -1L

    /**
     * Passed to setDialogArgs for the link-account dialog, and compared in onDialogResult to
     * choose the linking branch.
     */
    @InstanceState
    private var linkAccountDialogId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        credentialManagerHandler = CredentialManagerHandler(requireActivity())

        this.googleIdOption = GetGoogleIdOption.Builder().setServerClientId(getString(R.string.google_client_id)).build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding!!
        binding.googleLoginButton.setOnClickListener(MainClickListener(this, 0))
        binding.emailLoginButton.setOnClickListener(MainClickListener(this, 1))

        // The label is visible only on staging; on production it is gone, though its text is still
        // set.
        binding.versionText.visibility = if (appPreferences.isStaging()) View.VISIBLE else View.GONE
        binding.versionText.text = if (appPreferences.isStaging()) "Staging" else "Production"
        binding.versionText.setOnClickListener(MainClickListener(this, 2))
    }

    /**
     * Shows ProfileContactFragment as a child dialog. The signUp flag goes into both its args and
     * its result data, and onDialogResult later reads a "signUp" boolean from the bundle it
     * receives to choose the login mode.
     */
    fun showProviderDialog(signUp: Boolean) {
        val dialog: BaseDialogFragment = ProfileContactFragment()
        val args = BundleBuilder(null) { bundle.putBoolean("signUp", signUp) }.build()
        val resultData = BundleBuilder(null) { bundle.putBoolean("signUp", signUp) }.build()
        dialog.setDialogArgs(providerDialogId, args, resultData)
        dialog.showInChildManager(this, true)
    }

    /**
     * Only CONFIRM results act. The two id checks are separate ifs rather than an else-if.
     */
    override fun onDialogResult(vs: DialogResult, dialogId: Long, data: Bundle?) {
        // Shared-element extras for the logo, used by both navigations below.
        val extras = sharedElementExtras(binding!!.logo)
        if (dialogId == providerDialogId && vs == DialogResult.CONFIRM) {
            // A missing provider string returns from the whole method, so the link-account check
            // below is skipped as well.
            val provider = data?.getString("BaseDialogFragment_result") ?: return
            if (provider == "google") {
                // The Credential Manager calls suspend, so they run in a coroutine started through
                // launchWhenCreated.
                launchWhenCreated(false) { requestGoogleCredential() }
            } else if (provider == "email") {
                val b1 = Bundle(data)
                val action = { signUp: Boolean ->
                    findNavController().navigate(
                        R.id.action_nav_main_to_nav_login,
                        bundleOf("signUp" to signUp),
                        null,
                        extras
                    )
                }
                // only act when the dialog actually returned a "signUp" flag
                if (b1.getBoolean("signUp", false) == b1.getBoolean("signUp", true)) {
                    action.invoke(b1.getBoolean("signUp"))
                }
            }
        }
        if (dialogId == linkAccountDialogId && vs == DialogResult.CONFIRM) {
            AppLog.info("linking account with google")

            val email = data?.getString("email")
            // Navigation happens only when the bundle holds a ProviderAuthData under "authData";
            // the e-mail may be null and is passed on as it is.
            if (data != null) {
                val authData = data.getParcelableCompat("authData", ProviderAuthData::class)
                if (authData != null) {
                    val args = bundleOf()
                    args.putString("email", email)
                    args.putParcelable("linkData", authData)
                    // A navigation exception is logged and not rethrown.
                    runCatching {
                        findNavController().navigate(R.id.action_nav_main_to_nav_login, args, null, extras)
                    }.exceptionOrNull()?.let { t ->
                        AppLog.warn(t, "failed to navigate")
                    }
                }
            }
        }
    }

    /**
     * Only a successful credential result reaches handleCredentialResponse. A failed result ends
     * the flow here with no message to the user.
     */
    private suspend fun requestGoogleCredential() {
        UserSession.retryLogin(localUser)
        credentialManagerHandler.initialize()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()
        val credentialResponse = credentialManagerHandler.getCredential(request)
        credentialManagerHandler.initialize()

        credentialResponse.onSuccess { credential ->
            handleCredentialResponse(credential)
        }
    }

    /**
     * Builds a GoogleIdTokenCredential from the credential data. If parsing fails, the error is
     * logged and sign-in stops.
     */
    suspend fun handleCredentialResponse(vq: GetCredentialResponse) {
        val credential = vq.credential
        if (credential !is CustomCredential &&
            credential.type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        ) {
            AppLog.debug("Unexpected type of credential")
            return
        }
        try {
            val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
            signInWithGoogleToken(googleIdTokenCredential)
        } catch (e: GoogleIdTokenParsingException) {
            AppLog.error(e, "Received an invalid google id token response")
        }
    }

    /**
     * Turns the Google token into ProviderAuthData, asks loginOrSignUpUser for a user, and then
     * links the account, starts the new-user signup path, finishes the activity, or reports the
     * error.
     */
    suspend fun signInWithGoogleToken(iu: GoogleIdTokenCredential) {
        // The credential id serves as the e-mail. For example, an id of ann.lee@host with no
        // display name gives "ann.lee"; an id the regex cannot match gives "User".
        val email = iu.id
        val idToken = iu.idToken
        // fall back to the local part of the e-mail address
        val displayName = iu.displayName
            ?: Regex("^([A-Za-z\\d+_.-]+)@").find(email)?.groupValues?.get(1)
            ?: "User"

        // Only whether the account id and the token are empty reaches the log; their values are
        // replaced by placeholders.
        val accountId = if (iu.id.isEmpty()) "<empty>" else "<account-id>"
        val tokenId = if (idToken.isEmpty()) "<empty>" else "<token-id>"
        AppLog.info("google account = \nEmail: $email " +
                "\nDisplay Name: $displayName " +
                "\nId: $accountId" +
                " \nId Token: $tokenId")

        // The map always holds "id_token" and adds "id" only when the token has a "sub" claim. A
        // token T with sub 42 gives {id_token=T, id=42}; without sub it gives {id_token=T}.
        val idPair = JWT(idToken).claims["sub"]?.asString()?.let { id -> "id" to id }
        val authData = ProviderAuthData(
            AuthProvider.Google,
            listOfNotNull("id_token" to idToken, idPair).toMap()
        )

        val r = loginOrSignUpUser(email, displayName, authData)

        if (r.isSuccess) {
            val parseUser = r.getOrNull()
            // A null success means a new account was rolled back, which the code treats as an
            // e-mail that is already registered. The link dialog's result data carries the e-mail
            // and auth data back to onDialogResult.
            if (parseUser == null) {
                AppLog.info("google email already registered")
                val linkAccountFrag: BaseDialogFragment = LinkAccountDialogFragment()
                val args = BundleBuilder(null) { }.build()
                val resultData = BundleBuilder(null) {
                    bundle.putString("email", email)
                    bundle.putParcelable("authData", authData)
                }.build()
                linkAccountFrag.setDialogArgs(linkAccountDialogId, args, resultData)
                linkAccountFrag.showInChildManager(this, true)
            } else {
                // For a new user, the code tags analytics with Google, records the provider,
                // stores "created" under the user's objectId in the helper prefs, and hands
                // CREATED to checkOptInFlag. If the host is not a UserAuthActivity, only the
                // analytics step runs.
                if (parseUser.isNew) {
                    analytics.setUserProfile(AnalyticsEvent().apply {
                        add("SignUp_Provider", "Google", AnalyticsProvider.All)
                    })
                    val authActivity = activity as? UserAuthActivity
                    if (authActivity != null) {
                        authActivity.saveAuthProvider(AuthProvider.Google)
                        val signupFlowStore = authActivity.userAuthHelper
                        val currentUser = authActivity.localUser.getCurrentUser()
                        if (currentUser != null) {
                            PrefUtil.putString(signupFlowStore.prefs, currentUser.objectId, "created")
                        }
                        authActivity.checkOptInFlag(SignupChoice.CREATED)
                    }
                } else {
                    // A returning user is tracked as a Google login, and a UserAuthActivity host
                    // finishes with RESULT_OK.
                    analytics.trackLogin(AuthProvider.Google)
                    (activity as? UserAuthActivity)?.finishWithResult(Activity.RESULT_OK)
                }
            }
        }

        // Success returns here, so only failures reach the handling below.
        val error = r.exceptionOrNull() ?: return
        UserSession.retryLogin(localUser)
        // Connection and timeout ParseExceptions show the internet error. Other ParseExceptions
        // are only logged. Errors that are not ParseExceptions show the generic Google sign-in
        // error.
        if (error is ParseException) {
            when (error.code) {
                ParseException.CONNECTION_FAILED, ParseException.TIMEOUT -> {
                    AppLog.error(error, "Google sign in failed " + error.message)
                    binding?.let { DialogHelper.showMessage(it, R.string.error_internet_connection) }
                }
                else -> {
                    AppLog.error(error, "Google sign in failed " + error.message)
                }
            }
        } else {
            AppLog.error(error, "Google sign in failed " + error.message)
            binding?.let { DialogHelper.showMessage(it, R.string.error_google_sign_in) }
        }
    }

    /**
     * Returns success(user) for an existing or newly saved user. Returns success(null) when a new
     * user could not be saved because of a non-network ParseException and was deleted. Returns
     * failure for every other error.
     */
    suspend fun loginOrSignUpUser(email: String, name: String, authData: ProviderAuthData): Result<ParseUser?> {
        try {
            // A null cacheName or a failed command throws, and the Throwable catch below turns
            // that into failure.
            val parseUser = localUser.invokeCommand(authData.provider.cacheName!!, authData.data).getOrThrow()

            // Existing users need no further setup.
            if (!parseUser.isNew) return Result.success(parseUser)

            parseUser.setEmail(email)
            parseUser.username = email

            val saveResult = CommonUtils2.saveAwait(parseUser)
            if (saveResult.isSuccess) {
                // After a successful save, the name goes onto the current session user and is
                // saved eventually, so the result does not wait for it.
                localUser.getCurrentUser()?.apply {
                    ParseUserHelper.putOrRemove(this, "name", name)
                    saveEventually()
                }
            }

            val e = saveResult.exceptionOrNull() ?: return Result.success(parseUser)
            // Network errors are returned as failures without deleting the new user, so the
            // account stays.
            if (e !is ParseException) return Result.failure(e)
            when (e.code) {
                ParseException.CONNECTION_FAILED,
                ParseException.TIMEOUT -> return Result.failure(e)
            }

            // the new account could not be saved, so remove it again
            val deleteResult = CommonUtils2.deleteAwait(parseUser)
            // A successful delete yields success(null); a failed delete returns its own error.
            return if (deleteResult.isSuccess) Result.success(null) else Result.failure(deleteResult.exceptionOrNull()!!)
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            return Result.failure(t)
        }
    }
}
