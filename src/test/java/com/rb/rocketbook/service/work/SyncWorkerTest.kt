package com.rb.rocketbook.service.work

import com.rb.rocketbook.await
import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.rb.rocketbook.manager.ExperimentsManager
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import java.io.File
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AnalyticsProvider
import unnamed.AppComponent
import unnamed.BearerTokenAuthenticator
import unnamed.ComponentModule
import unnamed.UserSession

/**
 * Cloud sync as the app schedules it (SyncWorkScheduler.enqueueSync, run by WorkManager): a scan
 * made here goes up to Firestore and Firebase Storage (the stand-ins), a scan found remotely gets
 * its image here and stays in Firestore, and a scan whose image is missing is reported and left
 * where it is.
 */
@RunWith(RobolectricTestRunner::class)
class SyncWorkerTest {


    private fun scan(filename: String, location: Location): Document {
        val page = Page(UUID.randomUUID(), filename, "f1", 0, OCRInfo("Title", "Notes", null), PageMetadata.empty,
            analytics = emptyMap(), location = location)
        return Document(UUID.randomUUID(), "Scan $filename", listOf(page), emptyList(), location = location)
    }

    private val context = RuntimeEnvironment.getApplication()

    /** The signed-in user would stay the current Parse user for the next tests of this sandbox. */
    @After
    fun logOut() {
        await { UserSession(context).logOut(true) {} }
    }

    @Test
    fun scansGoUpAndComeDown() {
        val component = AppComponent(ComponentModule(context, false))
        val session = component.userAccountProvider.get()
        await { session.signUp("sync${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        // cloud backup is an experiment the backend gives the user
        await { session.getCurrentUser()!!.apply { put("experiments", mapOf("cloudBackup" to true)) }.save() }
        val preferences = component.appPreferencesProvider.get()
        await { ExperimentsManager(context, preferences, session, BearerTokenAuthenticator(session, preferences)).loadExperiments() }

        val storage = component.storageProvider.get()
        val fileSync = component.cloudFileSyncProvider.get()
        val local = scan("local.jpg", Location.LOCAL)
        val missing = scan("missing.jpg", Location.LOCAL)
        val remote = scan("remote.jpg", Location.REMOTE)
        val image = byteArrayOf(1, 2, 3, 4)
        storage.getPageFile(local.pages[0]).apply { parentFile!!.mkdirs() }.writeBytes(image)
        await {
            storage.updatePages(local.pages + missing.pages + remote.pages)
            storage.updateDocuments(listOf(local, missing, remote))
            // the remote scan's image is in the cloud only
            val upload = File(context.cacheDir, "up").apply { mkdirs() }.resolve("remote.jpg").apply { writeBytes(image) }
            fileSync.uploadImage(upload, true).getOrThrow()
        }

        val events = ArrayList<String>()
        val analytics = object : Analytics {
            override fun logEvent(name: String, properties: AnalyticsEvent?, service: AnalyticsProvider) { events += name }
        }
        ShadowApplication.setProcessName(context.packageName) // the app's own process, where WorkManager runs work at once
        WorkManager.initialize(context, Configuration.Builder().setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
                SyncWorker(fileSync, storage, analytics, appContext, workerParameters)
        }).setDefaultProcessName(context.packageName).build())
        SyncWorkScheduler.enqueueSync(context, listOf(
            SyncWorker.SyncInfo(documentId = local.id, operation = unnamed.SyncOperation.UPLOAD),
            SyncWorker.SyncInfo(documentId = missing.id, operation = unnamed.SyncOperation.UPLOAD),
            SyncWorker.SyncInfo(documentId = remote.id, operation = unnamed.SyncOperation.DOWNLOAD),
        ))
        val state = await {
            var info: WorkInfo
            val deadline = System.currentTimeMillis() + 60_000
            do { Thread.sleep(20); info = WorkManager.getInstance(context).getWorkInfosByTag(SyncWorker::class.java.name).get().single() } while (!info.state.isFinished && System.currentTimeMillis() < deadline)
            info.state
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)

        // sent up: the scan is in the user's Firestore documents, its image in his storage
        val up = await { storage.getSourceFor(Location.REMOTE).mapDocuments(listOf(local.id)) { emptyList() } }.single()
        assertEquals(listOf(local.pages[0].id), up.pages.map { it.id })
        assertTrue(await { fileSync.hasRemoteFile("local.jpg") }.getOrThrow())
        // came down: the remote scan's image is next to the others, the scan stays in the cloud
        val down = await { storage.getSourceFor(Location.REMOTE).mapDocuments(listOf(remote.id)) { emptyList() } }.single()
        assertEquals(Location.REMOTE, down.location)
        assertArrayEquals(image, storage.getPageFile(remote.pages[0]).readBytes())
        // the scan without its image stayed here, and the failure was reported
        assertTrue(await { storage.getSourceFor(Location.REMOTE).mapDocuments(listOf(missing.id)) { emptyList() } }.isEmpty())
        assertEquals(listOf("Cloud_Synced_Error"), events)
    }
}
