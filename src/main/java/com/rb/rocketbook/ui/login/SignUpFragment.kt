package com.rb.rocketbook.ui.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.parse.ParseException
import com.rb.rocketbook.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsEvent
import unnamed.AnalyticsProvider
import unnamed.AnalyticsReporter
import unnamed.AppLog
import unnamed.TypedBindingFragment
import unnamed.FactoryHolder as BindingSpec
import unnamed.DialogHelper
import unnamed.ClearErrorTextWatcher as ErrorClearingWatcher
import unnamed.FieldWatcher
import unnamed.HighlightTextWatcher
import unnamed.AuthProvider
import unnamed.ObjectsUtil
import unnamed.ParseUserHelper
import unnamed.PasswordRule
import unnamed.PrefUtil
import unnamed.SignUpBinding
import unnamed.SignupChoice
import unnamed.UserSession as UserAccount
import unnamed.filterNonMatching
import unnamed.observe

/**
 * Fragment that captures the user's name, email, and password for account creation.
 *
 * ## Password Validation
 * Implements real-time password strength validation with visual feedback:
 * - **Rule indicators**: each rule label changes color once it is satisfied
 * - **Submit button**: Disabled until all rules are met, prevents invalid submissions
 * - **Live feedback**: Rules update on every keystroke via [FieldWatcher]
 *
 * Password requirements:
 * - Minimum 8 characters
 * - At least one lowercase letter
 * - At least one uppercase letter
 * - At least one digit
 * - At least one punctuation or symbol character
 *
 * ## Error Handling
 * Maps [ParseException] codes to specific messages:
 * - `CONNECTION_FAILED` (100) / `TIMEOUT` (124): internet connection error
 * - `INVALID_EMAIL_ADDRESS` (125): invalid email error
 * - `USERNAME_TAKEN` (202): username taken error
 * - `EMAIL_TAKEN` (203): email taken error
 * - anything else: generic sign-up failure
 *
 * ## Sign Up
 * Signs the user up, sets the `"name"` field, saves eventually, records the sign-up in analytics,
 * then hands over to [UserAuthActivity].
 */
@AndroidEntryPoint
class SignUpFragment : TypedBindingFragment<SignUpBinding>(0) {

    companion object {
        // All rules at once: lowercase, uppercase, digit, punctuation/symbol and at least 8 characters
        val PASSWORD_PATTERN = Regex("^(?=.*\\p{Ll})(?=.*\\p{Lu})(?=.*\\p{N})(?=.*[\\p{P}\\p{S}]).{8,}$")

        // Individual password rules (Unicode-aware — \p{Ll}/\p{Lu} match non-ASCII letters)
        val EIGHT_CHARS_PATTERN = Regex(".{8,}")
        val LOWERCASE_PATTERN = Regex("\\p{Ll}")
        val UPPERCASE_PATTERN = Regex("\\p{Lu}")
        val DIGIT_PATTERN = Regex("\\p{N}")
        val SPECIAL_CHAR_PATTERN = Regex("[\\p{P}\\p{S}]")

        /**
         * Returns a color resource id. A rule in the failed list gets the placeholder color, and
         * any other rule gets the brand color.
         */
        fun ruleColor(failed: ArrayList<PasswordRule>, rule: PasswordRule): Int {
            return if (rule in failed) R.color.text_placeholder else R.color.primary_brand_400
        }
    }

    @Inject
    lateinit var localUser: UserAccount

    @Inject
    lateinit var analytics: AnalyticsReporter

    override val inflator = BindingSpec(0, SignUpBinding::inflate, 17)

    private suspend fun signUp(name: String, email: String, password: String) {
        localUser.signUp(email, password).apply {
            onSuccess { user ->
                ParseUserHelper.putOrRemove(user, "name", name)
                // The name is queued with saveEventually, so sign-up success does not wait on this
                // save.
                user.saveEventually()
                analytics.setUserProfile(AnalyticsEvent().apply { add("SignUp_Provider", "Rocketbook", AnalyticsProvider.All) }) // Analytics - Properties

                (activity as? UserAuthActivity)?.apply {
                    saveAuthProvider(AuthProvider.Rocketbook)
                    val store = userAuthHelper
                    val currentUser = localUser.getCurrentUser()
                    // Remember that this account was just created
                    if (currentUser != null) {
                        // Marks the current user's objectId as "created" in the signup flow prefs.
                        // This is skipped when there is no current user.
                        PrefUtil.putString(store.prefs, currentUser.objectId, "created")
                    }
                    checkOptInFlag(SignupChoice.CREATED)
                }
            }
            onFailure {
                AppLog.e(it, "Sign up failed")

                // The view may be gone by the time the failure arrives. In that case no error is
                // shown.
                val binding = binding ?: return@onFailure
                (it as? ParseException)?.let { e ->
                    when (e.code) {
                        ParseException.USERNAME_TAKEN -> {
                            ObjectsUtil.setErrorRes(binding.emailLayout, R.string.username_taken_toast)
                        }

                        ParseException.EMAIL_TAKEN -> {
                            ObjectsUtil.setErrorRes(binding.emailLayout, R.string.login_email_taken_toast)
                        }

                        ParseException.CONNECTION_FAILED, ParseException.TIMEOUT -> {
                            DialogHelper.showMessage(binding, R.string.error_internet_connection)
                        }

                        ParseException.INVALID_EMAIL_ADDRESS -> {
                            ObjectsUtil.setErrorRes(binding.emailLayout, R.string.login_invalid_email_toast)
                            // An invalid email gets both an inline field error and a dialog.
                            DialogHelper.showMessage(binding, R.string.login_invalid_email_toast)
                        }

                        else -> {
                            DialogHelper.showMessage(binding, R.string.login_signup_failed_unknown_toast)
                        }
                    }
                } ?: run {
                    DialogHelper.showMessage(binding, R.string.login_signup_failed_unknown_toast)
                }
            }
        }
    }

    private fun updatePasswordRules() {
        binding?.apply {
            val password = ObjectsUtil.getText(this.password)
            val failedRules = password.filterNonMatching()
            ObjectsUtil.setTextColorRes(eightCharsRule, ruleColor(failedRules, PasswordRule.EIGHT_CHARS))
            ObjectsUtil.setTextColorRes(lowercaseRule, ruleColor(failedRules, PasswordRule.ONE_LOWERCASE))
            ObjectsUtil.setTextColorRes(uppercaseRule, ruleColor(failedRules, PasswordRule.ONE_UPPERCASE))
            ObjectsUtil.setTextColorRes(digitRule, ruleColor(failedRules, PasswordRule.ONE_DIGIT))
            ObjectsUtil.setTextColorRes(specialCharRule, ruleColor(failedRules, PasswordRule.ONE_SPECIAL_CHAR))
            // The button state comes from the combined pattern, not from the failed-rule list. An
            // empty password at startup leaves the button disabled.
            signUpButton.isEnabled = PASSWORD_PATTERN.matches(password)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.apply {
            username.addTextChangedListener(ErrorClearingWatcher(usernameLayout))
            email.addTextChangedListener(ErrorClearingWatcher(emailLayout))
            password.addTextChangedListener(ErrorClearingWatcher(passwordLayout))
            password.addTextChangedListener(FieldWatcher(this@SignUpFragment::updatePasswordRules))
            val isFocused = MutableStateFlow(false)
            password.addTextChangedListener(HighlightTextWatcher(isFocused, password, 2))
            observe(isFocused.asStateFlow(), viewLifecycleOwner) { enabled -> passwordLabel.setHighlighted(enabled) }

            signUpButton.setOnClickListener {
                // All three fields are read on the main thread at click time, before the coroutine
                // starts, so later edits do not change this submission.
                val nameText = ObjectsUtil.getText(username)
                val emailText = ObjectsUtil.getText(email)
                val passwordText = ObjectsUtil.getText(password)
                // Tied to the view lifecycle, so the sign-up coroutine is cancelled if the view is
                // destroyed first.
                viewLifecycleOwner.lifecycleScope.launch {
                    signUp(nameText, emailText, passwordText)
                }
            }

            // Runs once before any keystroke so the rule colors and button state match whatever
            // text the field already holds.
            updatePasswordRules()
        }
    }
}
