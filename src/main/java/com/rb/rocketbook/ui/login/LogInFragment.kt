/*
 * Signs a user in: tapping the login button sends the typed email and password to the injected
 * session, and on success the screen may also sign in a provider passed in the arguments. It then
 * reports the provider to analytics and finishes a UserAuthActivity host with RESULT_OK. Text
 * watchers clear field errors as the user types, and a state flow fed by the password watcher
 * switches that field between masked and plain text. onViewCreated wires all listeners, so logIn
 * can only start after it has run. Failures are logged and then mapped by ParseException code to
 * an inline error or a dialog.
 */
package com.rb.rocketbook.ui.login

import android.app.Activity
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.parse.ParseException
import com.rb.rocketbook.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsReporter
import unnamed.AppLog
import unnamed.TypedBindingFragment
import unnamed.ClearErrorTextWatcher
import unnamed.HighlightTextWatcher
import unnamed.LogInBinding
import unnamed.AuthProvider
import unnamed.BigNumber
import unnamed.ProviderAuthData
import unnamed.UserSession as UserAccount
import unnamed.getParcelableCompat
import unnamed.finishWithResult
import unnamed.observe
import unnamed.showError

@AndroidEntryPoint
class LogInFragment : TypedBindingFragment<LogInBinding>(0) {

    companion object {
        /**
         * Argument key for the ProviderAuthData read after a successful email login; if the
         * argument is absent, the login stays a plain email login.
         */
        private const val EXTRA_LINK_DATA = "linkData"
    }

    @Inject lateinit var localUser: UserAccount
    @Inject lateinit var analytics: AnalyticsReporter

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LogInBinding =
            LogInBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // clear email error when text changes
        val clearEmailError = ClearErrorTextWatcher(binding!!.emailInputLayout)
        binding!!.emailInputEditText.addTextChangedListener(clearEmailError)

        // clear password error when text changes
        val clearPasswordError = ClearErrorTextWatcher(binding!!.passwordInputLayout)
        binding!!.passwordInputEditText.addTextChangedListener(clearPasswordError)

        // show/hide password
        val showPassFlow =
                MutableStateFlow(false).also { flow ->
                    val passwordInput = binding!!.passwordInputEditText
                    passwordInput.addTextChangedListener(
                            HighlightTextWatcher(flow, passwordInput, 2)
                    )
                }
        // Tied to viewLifecycleOwner and written through the nullable _binding, so an emission
        // when _binding is null changes nothing; true shows plain text, false masks it.
        showPassFlow.asStateFlow().observe(viewLifecycleOwner) { showPassword ->
            _binding?.passwordInputEditText?.transformationMethod =
                    if (showPassword) HideReturnsTransformationMethod.getInstance()
                    else PasswordTransformationMethod.getInstance()
        }

        // log in
        binding!!.loginButton.setOnClickListener {
            // logIn suspends, so each tap launches its own coroutine in the fragment's
            // lifecycleScope.
            lifecycleScope.launch {
                logIn(
                        email = binding!!.emailInputEditText.text?.toString().orEmpty(),
                        password = binding!!.passwordInputEditText.text?.toString().orEmpty(),
                )
            }
        }
        binding!!.registerButton.setOnClickListener {
            findNavController().navigate(R.id.registerFragment)
        }

        // prefill email if provided through args
        if (arguments
                        ?.getString("email")
                ?.takeIf { it.isNotEmpty() }
                ?.also { oldEmail -> binding!!.emailInputEditText.setText(oldEmail) }
                ?.isNotEmpty()
                        ?: false
        ) {
            binding!!.emailInputEditText.isEnabled = false
        }
    }

    private suspend fun logIn(
        email: String,
        password: String,
    ) {
        localUser.logIn(email, password).onSuccess {
            // Starts as Rocketbook and changes only if the provider sign-in below also succeeds;
            // otherwise analytics still reports Rocketbook.
            var providerUsed: AuthProvider = AuthProvider.Rocketbook
            // The provider sign-in runs only when link data is present and its provider has a
            // non-null cacheName, and its failure does not stop the activity from finishing.
            arguments?.getParcelableCompat(EXTRA_LINK_DATA, ProviderAuthData::class)?.also { linkData ->
                linkData.provider.cacheName?.also { providerName ->
                    localUser.logIn(
                            providerName,
                            linkData.data,
                    ).onSuccess { providerUsed = linkData.provider }
                }
            }
            // Runs after the provider attempt, so it sees the final value of providerUsed.
            analytics.trackLogin(providerUsed)

            (activity as? UserAuthActivity)?.finishWithResult(Activity.RESULT_OK)
        }.onFailure { error ->
            AppLog.e(error, "Login failed")
            // Only ParseException codes get specific handling; any other error type shows the
            // generic failure message.
            if (error is ParseException) {
                when (error.code) {
                    100 -> {
                        AppLog.e(error, "Login failed %s", error.message)
                        _binding?.showError(R.string.error_internet_connection)
                    }
                    // Besides the dialog, this case selects and focuses the password, so typing
                    // replaces it at once.
                    101 -> {
                        // Inform user something is wrong with their login information
                        BigNumber.createPairFragment(
                                R.string.login_dialog_error,
                                R.string.login_dialog_try_again,
                        ).showInChildManager(this, true)
                        // reselect text for user to update
                        _binding?.passwordInputEditText?.apply {
                            selectAll()
                            requestFocus()
                        }
                        AppLog.d("Login failed %s", error.message)
                    }
                    124 -> {
                        AppLog.e(error, "Login failed %s", error.message)
                        _binding?.showError(R.string.error_internet_connection)
                    }
                    else -> {
                        AppLog.e(error, "Login failed %s", error.message)
                    }
                }
            } else {
                // Uses the nullable _binding, so nothing is shown when _binding is null.
                _binding?.showError(R.string.login_failed_unknown_toast)
            }
        }
    }
}
