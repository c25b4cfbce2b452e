/*
 * Checks the smart-lists directory in HomeActivity: a list added through AddDirectoryDialog must
 * reach both the local store and the backend, the search query must filter the rows and the count
 * label, and a nameless list must fail with a toast. Both dialogs are found in the fragment's
 * child fragment manager, and the second one is picked by being shown, because the first can still
 * be listed there.
 */
package com.rb.rocketbook.ui.smartlists

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.smartLists.DirectoryFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AddDirectoryDialog
import unnamed.DirectoryBinding
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class DirectoryFragmentTest {

    /**
     * Smart lists directory: a list added with the add button is made on the stand-in's smart-list
     * backend and shown; the search bar filters the lists by title; a list the backend refuses is
     * reported.
     */
    @Test
    fun addedListIsMadeOnBackendAndFiltered() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        await { UserSession(app).signUp("dir${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        host.navController.navigate(R.id.nav_smart_lists)
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? DirectoryFragment)?._binding != null }
        val fragment = host.childFragmentManager.primaryNavigationFragment as DirectoryFragment
        val binding = fragment._binding as DirectoryBinding

        // The add button opens AddDirectoryDialog as a child fragment, which is why the lookup
        // uses childFragmentManager.
        binding.fabplus.performClick()
        idleUntil { fragment.childFragmentManager.fragments.any { it is AddDirectoryDialog } }
        // first() works because only one such dialog exists at this point.
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<AddDirectoryDialog>().first().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.name_input)!!.setText("Groceries")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Waits both for the local store and for the RecyclerView, since the rows appear only
        // after the store holds the list.
        idleUntil { fragment.smartListsManager.loadLists().any { it.title == "Groceries" } && binding.rvDirectories.childCount > 0 }
        val remote = await { fragment.smartListsManager.fetchAllLists() }.getOrThrow()
        // Exactly one title is expected, so on this path a fresh account gets no default list.
        assertEquals(listOf("Groceries"), remote.map { it.title })
        // The label reads "N lists", so for one list it is "1 lists".
        idleUntil { binding.tvCount.text.toString() == "1 lists" }

        // With submit false the query filters as typed; no title contains "zzz", so both the count
        // and the adapter drop to zero.
        binding.actvChoice.setQuery("zzz", false)
        idleUntil { binding.tvCount.text.toString() == "0 lists" && fragment.adapter.itemCount == 0 }
        assertEquals(0, fragment.adapter.itemCount)

        // the backend refuses a list without a name: a toast says so and nothing is added
        binding.fabplus.performClick()
        // Requires a dialog that is showing, since the earlier AddDirectoryDialog may still be
        // held by the fragment manager.
        idleUntil { fragment.childFragmentManager.fragments.any { it is AddDirectoryDialog && it.dialog?.isShowing == true } }
        // last() takes the newest dialog.
        val second = fragment.childFragmentManager.fragments.filterIsInstance<AddDirectoryDialog>().last().dialog as AlertDialog
        // The name field is left empty.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("Failed to add new list.", (ShadowToast.getLatestToast().view as TextView).text.toString())
        // The backend still holds only Groceries.
        assertEquals(1, await { fragment.smartListsManager.fetchAllLists() }.getOrThrow().size)
    }
}
