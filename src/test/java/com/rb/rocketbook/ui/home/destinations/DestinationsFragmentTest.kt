/*
 * Drives HomeActivity to the destinations screen by navigating to nav_more and tapping the
 * managed-drop row, with a Gallery destination stored for Star beforehand. After the Star and
 * Rocket cards are checked, it taps the toolbar's more button, confirms the ActionDialogFragment,
 * and checks that the store is empty and the Star card shows the default. Each tap is followed by
 * idling the main looper, so navigation and dialogs settle before the next lookup.
 */
package com.rb.rocketbook.ui.home.destinations

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.MoreFragment
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActionDialogFragment
import unnamed.AppComponent

@RunWith(RobolectricTestRunner::class)
class DestinationsFragmentTest {

    /**
     * The More tab's destinations row opens the destinations screen, whose cards show what each icon
     * sends to (a stored gallery folder on Star, the e-mail default elsewhere); resetting all, once
     * confirmed, deletes the stored destinations and the cards show the defaults again.
     */
    @Test
    fun cardsShowDestinationsAndResetAllClearsThem() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        // Only Star gets a destination, so Rocket's card shows the Email default.
        storage.saveDestination(Destination("Star", "Gallery", "PDF", details = Details(value = "Rocketbook Star")))

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.navController.navigate(R.id.nav_more)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        (host.childFragmentManager.primaryNavigationFragment as MoreFragment).binding.managedDrop.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if the tap did not navigate to the destinations screen.
        val screen = host.childFragmentManager.primaryNavigationFragment as DestinationsFragment

        val star = screen.binding.starFolder
        assertEquals("Gallery", star.accountText.text.toString())
        // The Star card shows the stored details value as its folder.
        assertEquals("Rocketbook Star", (star.folderText as TextView).text.toString())
        assertEquals("Email", screen.binding.rocketFolder.accountText.text.toString())

        screen.binding.toolbar.binding.moreButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation dialog lives in the screen's child fragment manager, and single()
        // requires exactly one.
        val dialog = screen.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        dialog.dialog!!.findViewById<View>(R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The same screen instance is checked without reopening it, so the card must refresh
        // itself after the reset.
        assertTrue(storage.getAllDestinations().isEmpty())
        assertEquals("Email", screen.binding.starFolder.accountText.text.toString())
    }
}
