/*
 * Robolectric tests of the profile screen as HomeActivity shows it. Each test first signs up a new
 * user with signedInUser and then opens the screen with openProfile, so every run works on its own
 * account. The tests then drive the views directly and read the results back from UserSession,
 * AppPreferences or the intents that were started. The log-out test polls in real time, because
 * its server call does not finish inside one idle of the main looper.
 */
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
import android.content.Intent
import android.os.Looper
import com.rb.rocketbook.Device
import com.rb.rocketbook.ui.login.UserAuthActivity
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import com.rb.rocketbook.ui.StartupActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import unnamed.ActionDialogBinding
import unnamed.ActionDialogFragment

/**
 * LazyApplication ON makes Robolectric create the application only when
 * RuntimeEnvironment.getApplication() is first called, not before each test.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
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
        // Calling the focus listener with hasFocus false acts as if the user left the field.
        // Setting the text alone starts none of the handling that is checked below.
        binding.fullName.onFocusChangeListener.onFocusChange(binding.fullName, false)
        // The emptied name must not reach the user object, so the stored value stays the same as
        // before.
        assertEquals(name, user.getString("name"))
        // getString returns null for a user with no name, so orEmpty lets that case compare
        // against an empty field.
        assertEquals(name.orEmpty(), binding.fullName.text.toString())

        // This button opens an OptionPickerFragment as a child of the profile fragment. In that
        // picker, position 1 is the choice that stores "dark".
        binding.languageTb.performClick()
        idleUntil { fragment.childFragmentManager.fragments.any { it is OptionPickerFragment } }
        val picker = fragment.childFragmentManager.fragments.filterIsInstance<OptionPickerFragment>().first()
        val options = (picker.dialog as EdgeToEdgeBottomSheetDialog).binding as SettingsOptionBinding
        ((options.selectedListView.view as RecyclerView).adapter as OptionAdapter).selectedPosition = 1
        options.doneButton.performClick()
        // Polls until any nightMode value is written, so the next line checks its content and not
        // its timing.
        idleUntil { AppPreferences(RuntimeEnvironment.getApplication()).prefs().getString("nightMode", null) != null }
        assertEquals("dark", AppPreferences(RuntimeEnvironment.getApplication()).prefs().getString("nightMode", null))
    }

    /** A user signed up without a name is named after the local part of the e-mail. */
    @Test
    fun userWithoutNameIsNamedAfterTheEmail() {
        val email = signedInUser("noname")
        val (_, fragment) = openProfile()
        // The display name is filled in after the screen appears, so the test waits until it is
        // non-empty.
        idleUntil { fragment.binding.displayName.text.isNotEmpty() }
        assertEquals(email.substringBefore("@"), fragment.binding.displayName.text.toString())
    }

    /** Log out from the profile: "Yes" on the sheet ends the session, and the start that follows lands on log-in. */
    @Test
    fun logOutEndsTheSessionAndLandsOnLogIn() {
        Device.install()
        signedInUser("logout")
        val (home, fragment) = openProfile()
        // Each round calls Device.reportNetwork, until the fragment's network manager reports a
        // connection, and only then is log-out clicked.
        idleUntil { Device.reportNetwork(); fragment.networkManager.isConnected }

        fragment.binding.logoutTb.performClick()
        idleUntil { fragment.childFragmentManager.fragments.any { it is ActionDialogFragment } }
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().first()
        ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as ActionDialogBinding).actions.confirmButton.performClick()

        // the log-out's server call takes real time
        val next = (1..400).firstNotNullOfOrNull { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); shadowOf(home).nextStartedActivity }
        // The polling allows at least 20 s (400 rounds of 50 ms). If nothing starts, next is null
        // and this assertion fails instead of throwing.
        assertEquals(StartupActivity::class.java.name, next?.component?.className)
        assertNull(UserSession(RuntimeEnvironment.getApplication()).getCurrentUser())
        // This is a bitwise check that the restart clears the old task.
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // StartupActivity is built from the captured intent, so it runs with that intent's flags
        // and extras.
        val start = Robolectric.buildActivity(StartupActivity::class.java, next).setup().get()
        // the start again, on a fresh task; the notification permission's request (another app's screen) isn't followed
        val auth = (1..200).firstNotNullOfOrNull {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(20)
            // Intents with no component are skipped, and polling goes on until an explicit
            // activity start appears.
            shadowOf(start).nextStartedActivity?.takeIf { it.component != null }
        }
        assertEquals(UserAuthActivity::class.java.name, auth?.component?.className)
    }
}
