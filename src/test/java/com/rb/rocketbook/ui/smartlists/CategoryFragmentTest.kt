/*
 * Drives HomeActivity's smart-lists screens end to end under Robolectric: a new account is signed
 * up, a list and its items are made through the directory fragment's own repository and synced,
 * and the test then taps the directory row, an item's checkbox and the list chooser. Each tap is
 * followed by idleUntil on the view or backend state it should lead to, so the steps must run in
 * this order. The chooser is reached from the CategoryFragment binding captured earlier, so that
 * screen must still be the one shown when the title is tapped.
 */
package com.rb.rocketbook.ui.smartlists

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.smartLists.CategoryFragment
import com.rb.rocketbook.ui.smartLists.DirectoryFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DirectoryBinding
import unnamed.FragmentSmartListsCategoryBinding
import unnamed.SmartListItemBinding
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.SmartListPresenter
import unnamed.SmartListsBinding
import unnamed.SmartListsFragment
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class CategoryFragmentTest {

    /**
     * Smart list items: a row tap in the directory opens the list in CategoryFragment, which shows its
     * items; checking one completes it on the stand-in's smart-list backend. The title opens the
     * list chooser (SmartListsFragment), which switches the screen to the list picked there.
     */
    @Test
    fun openedListShowsItemsAndCheckingCompletesOnBackend() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        // The nanoTime-based address gives every run a fresh account, which the later single()
        // calls rely on: the backend must hold only the lists this test makes.
        await { UserSession(app).signUp("cat${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // Navigation and view creation finish on the main looper, so the fragment is read only
        // once its binding exists.
        host.navController.navigate(R.id.nav_smart_lists)
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? DirectoryFragment)?._binding != null }
        val directory = host.childFragmentManager.primaryNavigationFragment as DirectoryFragment
        // The repository is taken from the fragment, so the test's writes and the screen share one
        // instance.
        val repository = directory.smartListsManager
        val list = await { repository.createList("Groceries") }.getOrThrow()
        await { repository.addItem(list.id, "Milk") }.getOrThrow()
        await { repository.addItem(list.id, "Eggs") }.getOrThrow()
        await { repository.syncLists(false) }.getOrThrow()

        val rows = (directory._binding as DirectoryBinding).rvDirectories
        // findViewById returns the first matching view; with one list on the account that row is
        // Groceries.
        idleUntil { rows.findViewById<TextView>(R.id.title)?.text?.toString() == "Groceries" }
        rows.findViewById<android.view.View>(R.id.row).performClick()

        // Waits for at least three child views; mapNotNull below keeps only those whose holder is
        // a SmartListPresenter with a SmartListItemBinding, so any other views are dropped.
        idleUntil { ((host.childFragmentManager.primaryNavigationFragment as? CategoryFragment)?._binding?.itemsList?.childCount ?: 0) >= 3 }
        val fragment = host.childFragmentManager.primaryNavigationFragment as CategoryFragment
        val binding = fragment._binding as FragmentSmartListsCategoryBinding
        assertEquals("Groceries", binding.title.text.toString())
        val shown = (0 until binding.itemsList.childCount).mapNotNull {
            (binding.itemsList.getChildViewHolder(binding.itemsList.getChildAt(it)) as? SmartListPresenter)?.binding as? SmartListItemBinding
        }
        assertEquals(setOf("Milk", "Eggs"), shown.map { it.description.text.toString() }.toSet())

        shown.first { it.description.text.toString() == "Milk" }.checkbox.performClick()
        // remote is a var because the idleUntil lambda refetches it on each poll; the assertion
        // after the loop uses the last fetch.
        var remote = await { repository.fetchAllLists() }.getOrThrow().single().items
        idleUntil {
            remote = await { repository.fetchAllLists() }.getOrThrow().single().items
            remote.first { it.description == "Milk" }.status == "completed"
        }
        // Only the tapped item changes: Milk becomes completed and Eggs stays open.
        assertEquals(mapOf("Milk" to "completed", "Eggs" to "open"), remote.associate { it.description to it.status })

        // Hardware is made through the repository, not the UI, so the chooser has to load it from
        // the repository itself.
        await { repository.createList("Hardware") }.getOrThrow()
        binding.titleContainer.performClick()
        idleUntil { fragment.childFragmentManager.fragments.any { it is SmartListsFragment && it.dialog?.isShowing == true } }
        val chooser = fragment.childFragmentManager.fragments.filterIsInstance<SmartListsFragment>().single()
        val lists = ((chooser.dialog as EdgeToEdgeBottomSheetDialog).binding as SmartListsBinding)
        // Two rows are expected: Groceries and Hardware.
        idleUntil { lists.rvSmartLists.childCount == 2 }
        (0 until 2).map { lists.rvSmartLists.getChildAt(it) as TextView }.single { it.text.toString() == "Hardware" }.performClick()
        // Picking a row only selects it; this button applies the choice, after which the title
        // switches.
        lists.flSelectSmartList.performClick()
        idleUntil { binding.title.text.toString() == "Hardware" }
    }
}
