package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.View
import androidx.core.widget.doAfterTextChanged
import dagger.hilt.android.AndroidEntryPoint
import unnamed.BaseDestinationFragment
import unnamed.DestinationsConfigureDriveBinding
import unnamed.FocusChangeHandler
import unnamed.bindDestinationHeader
import unnamed.destination
import unnamed.onBackPressed

/**
 * The e-mail destination's configuration: the addresses its scans are mailed to, typed into the
 * input separated by ';' and kept as details.value, as EmailSender and the configuration card read
 * them. The input is taken when it loses focus and on save; save is offered once the recipients
 * changed and every one of them is a valid address.
 */
@AndroidEntryPoint
class EmailConfigurationFragment : BaseDestinationFragment<DestinationsConfigureDriveBinding>() {
    override val bindingInflater = DestinationsConfigureDriveBinding::inflate

    var emailAddresses: ArrayList<String>
        get() = split(details.value)
        set(value) {
            details = details.copy(value = value.joinToString(";"))
        }

    /** Whether the recipients changed since the screen opened. */
    var dirty = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.destinationsConfigureDriveFooterConfig.setOnBackClickListener { onBackPressed() }
        binding.destinationsConfigureDriveFolderNameEditText.apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            setText(details.value)
            onFocusChangeListener = FocusChangeHandler(this@EmailConfigurationFragment, 4)
            doAfterTextChanged {
                dirty = true
                updateConfirmButton()
            }
        }
        binding.destinationsConfigureDriveNextButton.setOnClickListener {
            saveInput()
            updateDestination()
        }
        updateConfirmButton()
    }

    /** Takes the typed addresses as the recipients. */
    fun saveInput() {
        emailAddresses = split(binding?.destinationsConfigureDriveFolderNameEditText?.text?.toString() ?: return)
        updateConfirmButton()
    }

    private fun updateConfirmButton() {
        val binding = binding ?: return
        bindDestinationHeader(destination, binding.destinationsConfigureDriveHeader)
        val typed = split(binding.destinationsConfigureDriveFolderNameEditText.text?.toString())
        binding.destinationsConfigureDriveNextButton.isEnabled = dirty && typed.isNotEmpty() && typed.all(::isValidEmail)
    }

    companion object {
        fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

        private fun split(value: String?): ArrayList<String> =
            ArrayList(value.orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() })
    }
}
