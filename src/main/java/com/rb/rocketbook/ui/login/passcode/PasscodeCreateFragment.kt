/*
 * First passcode step. Each entry reported by the passcode view runs the validity rules, and Done
 * passes the typed text on to the confirmation step. onPasscodeChanged ties validation to the UI:
 * a valid passcode enables Done and hides the error, while an invalid one clears the entered
 * digits. Subclasses change the outcome through isValidPasscode, showInvalidMessage and
 * onPasscodeEntered. View setup and focus handling stay fixed as final overrides.
 */
package com.rb.rocketbook.ui.login.passcode

import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BulletSpan
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.navigation.fragment.findNavController
import com.rb.rocketbook.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppLog
import unnamed.TypedBindingFragment
import unnamed.FactoryHolder
import unnamed.PasscodeBinding
import unnamed.PasscodeManager

@AndroidEntryPoint
open class PasscodeCreateFragment : TypedBindingFragment<PasscodeBinding>(2) {

	@Inject
	lateinit var passcodeManager: PasscodeManager

	final override val inflator: FactoryHolder = FactoryHolder(0, PasscodeBinding::inflate, 17)

	open fun showInvalidMessage() {

		binding!!.run {
			errorView.setText(R.string.passcode_invalid_passcode_message)
			doneButton.isEnabled = false
		}
	}

	fun onPasscodeChanged(passcode: String): Boolean {
		val newPasscodeIsValid = isValidPasscode(passcode)

		hideKeyboard()

		binding!!.run {
			doneButton.apply {
				isEnabled = newPasscodeIsValid
				// Done can take focus only while the entry is invalid, which matches the
				// requestFocus and clearFocus branches below.
				isFocusable = !newPasscodeIsValid
				isFocusableInTouchMode = !newPasscodeIsValid
			}

			errorView.isInvisible = newPasscodeIsValid
		}

		if (newPasscodeIsValid) {
			binding!!.doneButton.clearFocus()
		} else {
			binding!!.doneButton.requestFocus()

			// Clear the entered digits and redraw each of them
			binding!!.passcodeView.run {
				a.setText("")

				for (i in 0 until b) {
					getChildAt(i).invalidate()
				}
			}
		}

		return newPasscodeIsValid
	}

	open fun isValidPasscode(passcode: String): Boolean {
		// Non-digit characters are dropped, so the length check counts digits only.
		val numericalDigits = Regex("\\d").findAll(passcode).map { it.value.toInt() }.toList()

		if (numericalDigits.size != 6) return false

		// A passcode for which checkPasscode returns true is rejected.
		if (passcodeManager.checkPasscode(passcode)) return false

		// Check if it's a repeating or sequential passcode...
		// Three equal, ascending or descending digits in a row are rejected (9 and 0 wrap around)
		for (i in 0 until numericalDigits.size - 2) {
			if (numericalDigits[i] == numericalDigits[i + 1] && numericalDigits[i] == numericalDigits[i + 2] ||
				numericalDigits[i] == (numericalDigits[i + 1] + 1) % 10 && numericalDigits[i] == (numericalDigits[i + 2] + 2) % 10 ||
				numericalDigits[i] == (numericalDigits[i + 1] + 9) % 10 && numericalDigits[i] == (numericalDigits[i + 2] + 8) % 10
			) {
				return false
			}
		}

		return true
	}

	open fun onPasscodeEntered(passcode: String) {
		// Hold the value for the next fragment
		val bundle = bundleOf()
		// PasscodeConfirmFragment reads this key both to validate the second entry and to save the
		// passcode.
		bundle.putString("confirmPasscode", passcode)

		runCatching {
			findNavController().navigate(R.id.action_nav_passcode_create_to_nav_passcode_confirm, bundle, null, null)
		}.onFailure {
			AppLog.error(it, "failed to navigate")
		}
	}

	final override fun onResume() {
		super.onResume()

		// Focus is requested 400 ms after resume. The callback uses safe calls because the view
		// may be gone by then.
		binding!!.passcodeView.postDelayed({
			binding?.passcodeView?.requestFocus()
		}, 400L)
	}

	final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The screen starts with Done disabled and the error text shown until a valid entry
		// arrives.
		showInvalidMessage()

		binding!!.doneButton.setOnClickListener {
			onPasscodeEntered(binding!!.passcodeView.a.text.toString())
		}
		binding!!.passcodeView.setPasscodeEntryListener { passcode ->
			onPasscodeChanged(passcode)
		}
		binding!!.passcodeView.setOnFocusChangeListener { _, hasFocus ->
			if (!hasFocus) hideKeyboard()
		}

		// Show each requirement as a bulleted line
		val requirement1 = getText(R.string.passcode_create_requirement1)
		val bulletedRequirement1 = SpannableString(requirement1)
		// Each bullet spans its whole string with an 80-pixel gap, and TextUtils.concat keeps the
		// spans when joining the lines.
		bulletedRequirement1.setSpan(BulletSpan(80), 0, requirement1.length, 0)
		val requirement2 = getText(R.string.passcode_create_requirement2)
		val bulletedRequirement2 = SpannableString(requirement2)
		bulletedRequirement2.setSpan(BulletSpan(80), 0, requirement2.length, 0)
		val requirement3 = getText(R.string.passcode_create_requirement3)
		val bulletedRequirement3 = SpannableString(requirement3)
		bulletedRequirement3.setSpan(BulletSpan(80), 0, requirement3.length, 0)
		val firstRequirements = TextUtils.concat(bulletedRequirement1, bulletedRequirement2)
		binding!!.requirementsView.text = TextUtils.concat(firstRequirements, bulletedRequirement3)
	}
}
