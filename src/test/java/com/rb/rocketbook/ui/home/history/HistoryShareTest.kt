package com.rb.rocketbook.ui.home.history

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.ui.home.HomeActivity
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent

@RunWith(RobolectricTestRunner::class)
class HistoryShareTest {

    private fun scan(name: String, created: Long): Document {
        val page = Page(UUID.randomUUID(), "$name.jpg", "f1", 0, OCRInfo("", "", null), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        return Document(UUID.randomUUID(), name, listOf(page), emptyList(), created = Date(created), location = Location.LOCAL)
    }

    /** The selection bar's share button opens the chooser on the selected scan's page file. */
    @Test
    fun shareButtonSendsSelectedScanToChooser() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val first = scan("Monday", 1000)
        val second = scan("Tuesday", 2000)
        (first.pages + second.pages).forEach { storage.getPageFile(it).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1)) }
        await {
            storage.updatePages(first.pages + second.pages)
            storage.updateDocuments(listOf(first, second))
        }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.navigateToDestination("history", null)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val history = host.childFragmentManager.primaryNavigationFragment as HistoryFragment
        idleUntil { history.documents.size == 2 }

        history.multiScanSelector.enter()
        history.multiScanSelector.toggle(second.id)
        idleUntil { history.binding.selectionBar.root.visibility == View.VISIBLE }
        history.binding.selectionBar.tagButton.performClick()

        val started = mutableListOf<Intent>()
        idleUntil {
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started += it }
            started.any { it.action == Intent.ACTION_CHOOSER }
        }
        val chooser = started.single { it.action == Intent.ACTION_CHOOSER }
        assertEquals("Tuesday", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.action == Intent.ACTION_SEND || send.action == Intent.ACTION_SEND_MULTIPLE)
        assertEquals("image/jpeg", send.type)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            ?: send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals(storage.getPageFile(second.pages.single()).name, stream.lastPathSegment)
    }
}
