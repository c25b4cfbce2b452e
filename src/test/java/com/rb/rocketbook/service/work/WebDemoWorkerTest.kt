/*
 * Prepares a signed-up user with the cloudBackup experiment, one remote page backed by a
 * three-byte file and one saved destination. It then runs the app start and waits for the
 * WebDemoWorker jobs to finish. The demo storage is opened as a StorageRepository: it must list
 * exactly that page under enhanced, and its destinations.json must name the saved destination. The
 * data and the experiment are saved before Start.launch, so the sync queued by the start has them
 * to copy.
 */
package com.rb.rocketbook.service.work

import androidx.work.WorkManager
import com.rb.rocketbook.Device
import com.rb.rocketbook.Start
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowApplication
import unnamed.AppComponent
import unnamed.ApplicationHolder
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import unnamed.StorageRepository
import unnamed.UserSession

/**
 * The web app demo of a user whose backend experiments give him cloud backup: the start that
 * fetches the experiments stores them at once, so it queues the demo's sync (WebDemoWorker), which
 * puts his synced page and his destinations in the demo's storage on the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WebDemoWorkerTest {

    @Test
    fun cloudBackupUsersStartFillsTheWebDemo() {
        val app = Device.install()
        val session = UserSession(app)
        await { session.signUp("demo${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        // The experiment is saved on the user record before the start, because the start is what
        // reads it and queues the sync.
        await { session.getCurrentUser()!!.apply { put("experiments", mapOf("cloudBackup" to true)) }.save() }
        val component = (app as ApplicationHolder).generatedComponent() as AppComponent
        val storage = component.storageProvider.get()
        val page = Page(UUID.randomUUID(), "demo.jpg", "f1", 0, OCRInfo(), PageMetadata.empty, analytics = emptyMap(), location = Location.REMOTE)
        // The file is written at the path storage gives for the page, and its parent folders are
        // made first in case they don't exist yet.
        storage.getPageFile(page).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2, 3))
        await { storage.updatePages(listOf(page)) }
        storage.saveDestination(Destination("Star", "Gallery", "PDF", details = Details(value = "Rocketbook Star")))

        // Gives the process the package's name before the start, so the start runs as it would in
        // the app's own process.
        ShadowApplication.setProcessName(app.packageName)
        Start.launch()
        val work = WorkManager.getInstance(app)
        // Passes only once at least one job with the worker's class name as its tag exists and
        // every such job is finished, whether it succeeded or failed. An empty list keeps the wait
        // going, so the check can't pass before the job is queued.
        idleUntil { work.getWorkInfosByTag(WebDemoWorker::class.java.name).get().let { it.isNotEmpty() && it.all { info -> info.state.isFinished } } }

        val demo = StorageRepository("gs://storage.example", component.firebaseAuthenticatorProvider.get(), true)
        // The expected entry is the page id plus .jpg, not the page's own filename.
        assertEquals(listOf("${page.id}.jpg"), await { demo.list("enhanced") }.getOrThrow())
        val destinations = await { demo.download("destinations.json") { it.stream.reader().readText() } }.getOrThrow()
        // The downloaded text doubles as the assertion message, so a failure shows what was
        // stored.
        assertTrue(destinations!!, "Rocketbook Star" in destinations)
    }
}
