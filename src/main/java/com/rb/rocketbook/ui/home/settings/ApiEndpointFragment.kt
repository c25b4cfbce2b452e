/*
 * Lets the user switch the API environment from a picker, but only after confirming a log-out.
 * When a different environment is picked, handlePick opens an action dialog and packs the picked
 * item's fields into its extras. On confirm, onDialogResult rebuilds the item and launches
 * logOutUser. That method logs out, then applies the pick through the base class, then restarts
 * the home activity to startup. If the logout fails, it shows a long toast and applies nothing.
 */
package com.rb.rocketbook.ui.home.settings

import android.os.Bundle
import android.widget.Toast
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.profile.ProfileFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AnalyticsReporter
import unnamed.EndpointEnvironment as ApiEnvironment
import unnamed.getEndpointEnvironment as apiEnvironment
import unnamed.launchWhenCreated
import unnamed.logOut
import unnamed.BaseDialogFragment
import unnamed.BundleFactory
import unnamed.CustomToast
import unnamed.ActionDialogFragment as DialogActionFragment
import unnamed.DialogResult
import unnamed.InstanceState
import unnamed.OcrManager
import unnamed.PickerItem
import unnamed.UserSession

@AndroidEntryPoint
class ApiEndpointFragment
  : PickerSettingsFragment(1) {
  @Inject
  internal lateinit var localUser: UserSession
  @Inject
  internal lateinit var ocr: OcrManager
  @Inject
  internal lateinit var analytics: AnalyticsReporter

  @field:InstanceState
  private var logoutDialogId: Long = -1

  // The order matters here: the pick is stored only after a successful logout, so a failed logout
  // leaves the current environment as it was.
  private suspend fun logOutUser(value: PickerItem?) {
    val result = ProfileFragment.logOut(localUser, true, ocr, analytics)
    if (result.isFailure) {
      val message = CustomToast(requireContext(), 23)
      message.textView.text = "Failed to log out."
      message.toast.duration = Toast.LENGTH_LONG
      message.show()
      return
    }

    // Apply the pick, then restart
    if (value != null) {
      super.handlePick(value)
    }
    (activity as? HomeActivity)?.let { HomeActivity.restartToStartup(it) }
  }

  override fun handlePick(value: PickerItem) {
    // A null or non-numeric value becomes -1 before the lookup, so "abc" and null are compared the
    // same way.
    val selectedType = value.value?.toIntOrNull() ?: -1 // default value
    // Picking the environment already in use does nothing: it shows no dialog and makes no call to
    // super.handlePick.
    if (ApiEnvironment.fromInt(selectedType) != appPreferences.apiEnvironment()) {
      val dialog: BaseDialogFragment = DialogActionFragment()
      // The second bundle carries every PickerItem field, so onDialogResult can rebuild the item
      // without holding a reference to it.
      dialog.setDialogArgs(
        logoutDialogId,
        BundleFactory(null) { putString("type", "Log Out") }.build(),
        BundleFactory(null) {
          putString("value", value.value)
          putString("display", value.display)
          putString("description", value.description)
          putBoolean("selected", value.selected)
          putBoolean("isDefault", value.isDefault)
        }.build()
      )
      dialog.showInChildManager(this@ApiEndpointFragment, true)
    }
  }

  override fun onDialogResult(
    result: DialogResult,
    id: Long,
    result1: Bundle?
  ) {
    if (logoutDialogId == id && result == DialogResult.CONFIRM) {
      // If the extras lack display, selected or isDefault, the item is null: the logout and
      // restart still run, but no pick is applied. The value and description fields may be null.
      val item = if (result1 == null || !result1.containsKey("display") ||
        !result1.containsKey("selected") || !result1.containsKey("isDefault")
      ) null
      else PickerItem(
        result1.getString("value"),
        result1.getString("display", "")!!,
        result1.getString("description"),
        result1.getBoolean("selected", false),
        result1.getBoolean("isDefault", false)
      )
      // logOutUser is a suspend function, so it has to run inside a launched coroutine rather than
      // being called directly.
      launchWhenCreated(false) {
        logOutUser(item)
      }
    }
  }
}
