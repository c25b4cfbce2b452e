package com.rb.rocketbook.ui.home.history

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.review.reviewTwoScans
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowApplication
import unnamed.AppComponent
import unnamed.CloudSyncFragment
import unnamed.CloudSyncSheetBinding
import unnamed.EdgeToEdgeBottomSheetDialog

/**
 * Two scans stored on the phone, then cloud backup given to the user: history's "Sync all scans"
 * sends them to the cloud, and history lists each of them once, in the cloud.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistorySyncAllTest {

    @Test
    fun syncedScansAreListedOnce() {
        reviewTwoScans().binding.sendButton.performClick()
        val storage = appStorage()
        idleUntil { await { storage.collectLocations(Location.LOCAL) }.size == 2 }
        val app = RuntimeEnvironment.getApplication()
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        // cloud backup is an experiment the backend gives the user
        await { component.userAccountProvider.get().getCurrentUser()!!.apply { put("experiments", mapOf("cloudBackup" to true)) }.save() }
        await { component.experimentsManagerProvider.get().loadExperiments() }

        ShadowApplication.setProcessName(app.packageName) // the app's own process, where WorkManager runs work at once
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.navigateToDestination("history", null)
        shadowOf(Looper.getMainLooper()).idle()
        val history = (home.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.primaryNavigationFragment as HistoryFragment
        idleUntil { history.documents.size == 2 }
        history.binding.toolBar.binding.moreButton.performClick()
        idleUntil { history.childFragmentManager.fragments.any { it is CloudSyncFragment } }
        val sheet = history.childFragmentManager.fragments.filterIsInstance<CloudSyncFragment>().single()
        ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as CloudSyncSheetBinding).syncAllOption.performClick()

        idleUntil { history.documents.count { it.location == Location.REMOTE } == 2 }
        assertEquals(listOf(Location.REMOTE, Location.REMOTE), history.documents.map { it.location })
    }
}
