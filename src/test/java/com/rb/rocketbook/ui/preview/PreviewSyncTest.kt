package com.rb.rocketbook.ui.preview

import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.home.main.openPhoneScanFromHome
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowApplication
import unnamed.AppComponent

/** A signed-in user with cloud backup opens a scan kept on the phone from home; the preview's sync button sends it to the cloud. */
@RunWith(RobolectricTestRunner::class)
class PreviewSyncTest {

    @Test
    fun theSyncButtonSendsAPhoneScanToTheCloud() {
        val app = RuntimeEnvironment.getApplication()
        val opened = openPhoneScanFromHome("sync")
        val storage = opened.storage
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, opened.preview).setup().get()
        val preview = (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.primaryNavigationFragment as PreviewFragment
        idleUntil { preview.binding.syncButton.isShown }

        // cloud backup is an experiment the backend gives the user
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        await { component.userAccountProvider.get().getCurrentUser()!!.apply { put("experiments", mapOf("cloudBackup" to true)) }.save() }
        await { component.experimentsManagerProvider.get().loadExperiments() }
        ShadowApplication.setProcessName(app.packageName) // the app's own process, where WorkManager runs work at once
        preview.binding.syncButton.performClick()
        idleUntil { await { storage.collectLocations(Location.REMOTE) }.isNotEmpty() }
        assertEquals(listOf(opened.scan.id), await { storage.collectLocations(Location.REMOTE) }.map { it.id })
    }
}
