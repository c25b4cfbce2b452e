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
import java.io.File
import org.junit.Assert.assertArrayEquals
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
 * Two scans stored on the phone, then cloud backup given to the user and a scan of his other phone in
 * the cloud: history's "Sync all scans" sends the two to the cloud and brings the other one's image
 * here, and history lists each of the three once, in the cloud.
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
        // the other phone's scan: its document in the cloud store, its image in cloud storage only
        val other = localScan("other-phone", 3000).apply { location = Location.REMOTE; pages.forEach { it.location = Location.REMOTE } }
        val image = byteArrayOf(1, 2, 3, 4)
        await {
            storage.updatePages(other.pages)
            storage.updateDocuments(listOf(other))
            val upload = File(app.cacheDir, "up").apply { mkdirs() }.resolve("other-phone.jpg").apply { writeBytes(image) }
            component.cloudFileSyncProvider.get().uploadImage(upload, true).getOrThrow()
        }

        ShadowApplication.setProcessName(app.packageName) // the app's own process, where WorkManager runs work at once
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.navigateToDestination("history", null)
        shadowOf(Looper.getMainLooper()).idle()
        val history = (home.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.primaryNavigationFragment as HistoryFragment
        idleUntil { history.documents.size == 3 }
        history.binding.toolBar.binding.moreButton.performClick()
        idleUntil { history.childFragmentManager.fragments.any { it is CloudSyncFragment } }
        val sheet = history.childFragmentManager.fragments.filterIsInstance<CloudSyncFragment>().single()
        ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as CloudSyncSheetBinding).syncAllOption.performClick()

        idleUntil { history.documents.count { it.location == Location.REMOTE } == 3 && storage.getPageFile(other.pages[0]).exists() }
        assertEquals(List(3) { Location.REMOTE }, history.documents.map { it.location })
        assertArrayEquals(image, storage.getPageFile(other.pages[0]).readBytes())
    }
}
