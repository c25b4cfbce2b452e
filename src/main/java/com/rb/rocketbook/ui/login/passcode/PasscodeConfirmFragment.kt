/*
 * Second passcode step. An entry is only valid when it equals the passcode handed over in the
 * confirmPasscode argument. Done then saves that passcode and finishes the auth activity with
 * RESULT_OK. Without a current user, it restarts the login instead of saving.
 */
package com.rb.rocketbook.ui.login.passcode

import android.app.Activity
import androidx.core.view.isInvisible
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.login.UserAuthActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.UserSession as UserAccount
import unnamed.finishWithResult
import unnamed.launchWhenCreated
import unnamed.restartLogin

@AndroidEntryPoint
class PasscodeConfirmFragment : PasscodeCreateFragment() {

	@Inject
	lateinit var localUser: UserAccount

	/**
	 * Replaces the base message and hides the subtitle and requirements, since this step checks
	 * only for a match.
	 */
	override fun showInvalidMessage() {

		binding!!.run {
			errorView.setText(R.string.passcode_invalid_passcode_confirmation_message)
			subtitleView.isInvisible = true
			requirementsView.isInvisible = true
			doneButton.setText(R.string.done)
			doneButton.isEnabled = false
		}
	}

	override fun isValidPasscode(passcode: String): Boolean {
		val confirmedPasscode = arguments?.getString("confirmPasscode") ?: ""
		return passcode == confirmedPasscode
	}

	override fun onPasscodeEntered(passcode: String) {
		if (localUser.getCurrentUser() == null) {
			// No signed-in user, restart the login
			(activity as? UserAuthActivity)?.restartLogin(-2)
			return
		}

		// The result is set only after savePasscode returns, so the caller sees RESULT_OK once the
		// passcode is stored.
		launchWhenCreated(false) {
			passcodeManager.savePasscode(arguments?.getString("confirmPasscode") ?: "")
			// Done, as a log-in is: StartupActivity goes on from here.
			(activity as? UserAuthActivity)?.finishWithResult(Activity.RESULT_OK)
		}
	}
}
