/*
 * Lets a user request a password-reset email and then go back to login. A click on the reset
 * button launches resetPassword on the lifecycle scope. On success, emailSent is set, and
 * updateResetButton turns the button into a "log in again" button that pops back. Wrong-address
 * errors mark the input field and are counted, and any other failure shows a general error dialog.
 * emailSent and resetAttemptsCounter survive recreation: onSaveInstanceState writes them under the
 * same keys that onCreate reads.
 */
package com.rb.rocketbook.ui.login.login

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.parse.ParseException
import com.rb.rocketbook.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import unnamed.AppLog
import unnamed.TypedBindingFragment
import unnamed.DialogHelper
import unnamed.FactoryHolder
import unnamed.LoginResetPasswordBinding
import unnamed.ParseUserHelper
import unnamed.dialogCreate

class ResetPasswordFragment : TypedBindingFragment<LoginResetPasswordBinding>(0) {

	private val resetAttemptsCounter = AtomicInteger(0)
	private val emailSent = AtomicBoolean(false)

	override val inflator: FactoryHolder = FactoryHolder(0, LoginResetPasswordBinding::inflate, 17)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Works on a copy, or on an empty bundle on first creation, so the lookups below need no
		// null checks.
		val state = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()

		with(state) {
			// Only restore values that were actually saved
			val restoreEmailSent: (Boolean) -> Unit = emailSent::set
			// Reading with two different defaults gives equal values only when the key is stored,
			// so an absent key leaves the field at its initial value.
			if (getBoolean("emailSent", false) == getBoolean("emailSent", true)) {
				restoreEmailSent(getBoolean("emailSent"))
			}
			val restoreResetAttempts: (Int) -> Unit = resetAttemptsCounter::set
			// Same presence test for the counter, using defaults 0 and 1.
			if (getInt("resetAttemptsCounter", 0) == getInt("resetAttemptsCounter", 1)) {
				restoreResetAttempts(getInt("resetAttemptsCounter"))
			}
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		with(outState) {
			putBoolean("emailSent", emailSent.get())
			putInt("resetAttemptsCounter", resetAttemptsCounter.get())
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding!!.apply {
			resetButton.setOnClickListener {
				// After a successful request, the same button leaves the screen instead of sending
				// again.
				if (emailSent.get()) {
					findNavController().popBackStack()
				} else {
					lifecycleScope.launch {
						resetPassword(emailInput.text.toString())
					}
				}
			}
			backButton.setOnClickListener {
				findNavController().popBackStack()
			}

			// Applies the current emailSent value, so a restored true state shows the relabelled
			// button and the hidden hint.
			updateResetButton()

			// Update the email address field if the information was passed to us in a bundle
			if (savedInstanceState == null) {
				// Skipped on recreation, so a passed-in email does not overwrite text that the
				// input restored itself.
				arguments?.getString("email")?.let { email ->
					emailInput.setText(email)
				}
			}
		}
	}

	private fun updateResetButton() {
		binding?.run {
			resetButton.setText(
				if (emailSent.get()) R.string.login_help_login_again_button_label else R.string.login_reset_password,
			)
			hintView.isInvisible = emailSent.get()
		}
	}

	private suspend fun resetPassword(email: String) {
		ParseUserHelper.requestPasswordReset(email)
			.onSuccess {
				emailSent.set(true)
				updateResetButton()
				R.string.login_password_request.dialogCreate(R.string.login_password_message)
					.showInChildManager(this, true)
			}
			.onFailure { e ->
				AppLog.error(
					e,
					getString(R.string.login_warning_password_reset_failed),
				)
				// Only these two codes count as a wrong address; any other failure falls through
				// to the general error dialog.
				if (e is ParseException && e.code in listOf(ParseException.INVALID_EMAIL_ADDRESS, ParseException.EMAIL_NOT_FOUND)) {
					binding!!.emailInput.apply {
						error = resources.getString(R.string.login_invalid_email)
					}

					// Every third wrong-address failure shows the dialog and restarts the count.
					// Failures one and two only set the field error; the third resets the count to
					// 0 and shows the dialog; the sixth shows it again.
					if (resetAttemptsCounter.incrementAndGet() >= 3) {
						resetAttemptsCounter.set(0)
						R.string.reset_password_incorrect_email_title.dialogCreate(
							R.string.reset_password_incorrect_email_text,
						).showInChildManager(this, true)
					}
				} else {
					binding?.let {
						DialogHelper.showError(it, R.string.login_help_submit_failed_unknown, null, 14)
					}
				}
			}
	}
}
