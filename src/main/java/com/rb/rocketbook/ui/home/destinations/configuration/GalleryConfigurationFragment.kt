/*
 * Edits the folder name stored in details.value for this destination, fills in a default, strips
 * characters it will not accept, and enables Next only while the name is non-empty. On devices
 * older than Android 10 it asks once for the legacy storage permissions on resume. Next runs
 * updateDestination, which sanitizes the name again before the base class saves.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import com.rb.rocketbook.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.BaseDestinationFragment
import unnamed.DestinationsConfigureDriveBinding
import unnamed.RegexUtils
import unnamed.needsPermission
import unnamed.withSuffix
import unnamed.bindDestinationHeader
import unnamed.destination
import unnamed.name
import unnamed.onBackPressed

@AndroidEntryPoint
class GalleryConfigurationFragment
  : BaseDestinationFragment<DestinationsConfigureDriveBinding>() {
  override val bindingInflater = DestinationsConfigureDriveBinding::inflate

  // Keeps the permission request to one launch per fragment instance, even though onResume repeats
  // after a denial.
  private var permissionsRequested = false

  private val permissionLauncher = registerForActivityResult(
      ActivityResultContracts.RequestMultiplePermissions()
  ) {
    updateConfirmButton()
  }

  override fun onResume() {
    super.onResume()

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      val permissions = listOf(
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      )

      val ask = permissions.filter {
        needsPermission(requireContext(), it)
      }
      if (ask.isNotEmpty() && !permissionsRequested) {
        permissionsRequested = true
        permissionLauncher.launch(ask.toTypedArray())
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding!!.destinationsConfigureDriveNextButton.setOnClickListener { updateDestination() }
    binding!!.destinationsConfigureDriveFolderNameEditText.setHint("")
    binding!!.destinationsConfigureDriveFolderNameEditText.inputType =
        InputType.TYPE_CLASS_TEXT or
        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

    // A default is filled in only when the name is empty: the app name plus this destination's
    // name as a suffix.
    when (details.value.isNullOrEmpty()) {
      true -> {
        details = details.copy(value = getString(R.string.app_name)
            .withSuffix(name))
      }
      else -> {}
    }
    // The sanitized text is written to the field before the listener is attached, so this first
    // setText does not echo back through it.
    sanitizeFolderName()
    binding!!.destinationsConfigureDriveFolderNameEditText.doAfterTextChanged {
      details = details.copy(value = it?.toString())
      updateConfirmButton()
    }
    binding!!.destinationsConfigureDriveFooterConfig.setOnBackClickListener {
      onBackPressed()
    }
  }

  private fun sanitizeFolderName() {
    // Each listed character (slashes, backslash, angle brackets, colon, pipe, ?, braces, #, $, *,
    // quotes, %, !, NUL, tab, CR, LF) becomes "_", so "My/Notes?" turns into "My_Notes_"; a null
    // value is treated as "".
    details = details.copy(
        value = RegexUtils.replaceAll(
            details.value ?: "",
            "[/\\\\<>:|?{}#\$*\"%!'\u0000\t\n\r]",
            "_"
        )
    )

    // Once the listener exists, this setText fires it, which copies the same value back into
    // details.
    binding!!.destinationsConfigureDriveFolderNameEditText.setText(details.value)

    updateConfirmButton()
  }

  override fun updateDestination() {
    // Sanitizing here covers text typed after the last sanitize, before the base class saves.
    sanitizeFolderName()
    super.updateDestination()
  }

  private fun updateConfirmButton() {
    binding?.run {
      bindDestinationHeader(destination, destinationsConfigureDriveHeader)
      destinationsConfigureDriveNextButton.isEnabled = !details.value.isNullOrEmpty()
    }
  }
}
