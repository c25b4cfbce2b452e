package com.rb.rocketbook.ui.preview

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.history.appStorage
import com.rb.rocketbook.ui.home.history.localScan
import com.rb.rocketbook.ui.home.main.HomeFragment
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import unnamed.AppComponent
import unnamed.FragmentHomeBinding
import unnamed.UserSession

/** A signed-in user with cloud backup opens a scan kept on the phone from home; the preview's sync button sends it to the cloud. */
@RunWith(RobolectricTestRunner::class)
class PreviewSyncTest {

    @Test
    fun theSyncButtonSendsAPhoneScanToTheCloud() {
        val app = RuntimeEnvironment.getApplication()
        await { UserSession(app).signUp("sync${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
        val storage = appStorage()
        val scan = localScan("Groceries", 1000)
        storage.getPageFile(scan.pages.single()).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1))
        await { storage.updatePages(scan.pages); storage.updateDocuments(listOf(scan)) }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val homeFragment = (home.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.primaryNavigationFragment as HomeFragment
        val recent = (homeFragment.binding as FragmentHomeBinding).homePopulated.recentList
        idleUntil { recent.childCount == 1 }
        recent.getChildAt(0).performClick()
        var opened: Intent? = null
        idleUntil { opened = generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == PreviewActivity::class.java.name }; opened != null }
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, opened).setup().get()
        val preview = (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.primaryNavigationFragment as PreviewFragment
        idleUntil { preview.binding.syncButton.isShown }

        // cloud backup is an experiment the backend gives the user
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        await { component.userAccountProvider.get().getCurrentUser()!!.apply { put("experiments", mapOf("cloudBackup" to true)) }.save() }
        await { component.experimentsManagerProvider.get().loadExperiments() }
        ShadowApplication.setProcessName(app.packageName) // the app's own process, where WorkManager runs work at once
        preview.binding.syncButton.performClick()
        idleUntil { await { storage.collectLocations(Location.REMOTE) }.isNotEmpty() }
        assertEquals(listOf(scan.id), await { storage.collectLocations(Location.REMOTE) }.map { it.id })
    }
}
