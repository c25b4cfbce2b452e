package com.rb.rocketbook.ui.home.profile

import com.rb.rocketbook.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppPreferences
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.OptionAdapter
import unnamed.OptionPickerFragment
import unnamed.SettingsOptionBinding
import unnamed.UserSession
import androidx.recyclerview.widget.RecyclerView

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    /**
     * The profile shows the signed-in user; an emptied name is not saved (the name stays); dark
     * mode chosen in the picker is stored and shown.
     */
    @Test
    fun profileShowsUserKeepsNameAndSetsDarkMode() {
        val email = signedInUser("profile")
        val (_, fragment) = openProfile()
        val binding = fragment.binding
        assertEquals(email, binding.emailTvParent.text.toString())

        val user = UserSession(RuntimeEnvironment.getApplication()).getCurrentUser()!!
        val name = user.getString("name")
        binding.fullName.text = ""
        binding.fullName.onFocusChangeListener.onFocusChange(binding.fullName, false)
        assertEquals(name, user.getString("name"))
        assertEquals(name.orEmpty(), binding.fullName.text.toString())

        binding.languageTb.performClick()
        idleUntil { fragment.childFragmentManager.fragments.any { it is OptionPickerFragment } }
        val picker = fragment.childFragmentManager.fragments.filterIsInstance<OptionPickerFragment>().first()
        val options = (picker.dialog as EdgeToEdgeBottomSheetDialog).binding as SettingsOptionBinding
        ((options.selectedListView.view as RecyclerView).adapter as OptionAdapter).selectedPosition = 1
        options.doneButton.performClick()
        idleUntil { AppPreferences(RuntimeEnvironment.getApplication()).prefs().getString("nightMode", null) != null }
        assertEquals("dark", AppPreferences(RuntimeEnvironment.getApplication()).prefs().getString("nightMode", null))
    }
}
