/*
 * Offers a reset button that opens a confirmation dialog and, on confirmation, asks the passcode
 * manager to request a lock. The dialog is registered with the value of passcodeResetDialogId, and
 * onDialogResult acts only when the returned id matches that same value.
 */
package com.rb.rocketbook.ui.home.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import unnamed.ActionDialogFragment
import unnamed.TypedBindingFragment
import unnamed.BundleFactory as DialogArgs
import unnamed.DialogContent
import unnamed.DialogResult
import unnamed.InstanceState
import unnamed.PasscodeManager
import unnamed.PasscodeSettingsBinding

@AndroidEntryPoint
class PasscodeFragment: TypedBindingFragment<PasscodeSettingsBinding>(3) {

    @Inject
    lateinit var passcodeManager: PasscodeManager

    @InstanceState
    private var passcodeResetDialogId = -1L

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PasscodeSettingsBinding = PasscodeSettingsBinding::inflate

    override fun onDialogResult(result: DialogResult, id: Long, args: Bundle?) {
        when(id) {
            passcodeResetDialogId -> {
                // Any result other than CONFIRM leaves the passcode untouched.
                if(result == DialogResult.CONFIRM) {
                    passcodeManager.notifyLockRequested()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.resetButton.setOnClickListener {
            showPasscodeResetDialog()
        }
    }

    private fun showPasscodeResetDialog() {
        val dialog = ActionDialogFragment()
        val args = DialogArgs(null, DialogContent(24)).build()
        // The id passed here is the one onDialogResult later compares against.
        dialog.setDialogArgs(passcodeResetDialogId, args)
        dialog.showInChildManager(this, true)
    }
}
