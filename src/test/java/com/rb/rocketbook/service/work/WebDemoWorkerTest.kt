package com.rb.rocketbook.service.work

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.rb.rocketbook.await
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowApplication
import unnamed.AppComponent
import unnamed.ApplicationHolder
import unnamed.StorageRepository
import unnamed.webDemoPreference

/**
 * The web app demo's uploads as the app queues them (UploadIdsWorkUtils.enqueueWebDemoUploads, run
 * by WorkManager as WebDemoWorker): while the user's demo is off the work succeeds and sends
 * nothing; once it is on, the synced page's image goes to the demo's storage.
 */
@RunWith(RobolectricTestRunner::class)
class WebDemoWorkerTest {

    @Test
    fun queuedPageGoesToTheDemoOnlyWhileItIsOn() {
        val context = RuntimeEnvironment.getApplication()
        val component = (context as ApplicationHolder).generatedComponent() as AppComponent
        val session = component.userAccountProvider.get()
        await { session.signUp("demo${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        val storage = component.storageProvider.get()
        val page = Page(UUID.randomUUID(), "demo.jpg", "f1", 0, OCRInfo(), PageMetadata.empty, analytics = emptyMap(), location = Location.REMOTE)
        storage.getPageFile(page).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2, 3))
        await { storage.updatePages(listOf(page)) }
        val demo = StorageRepository("gs://storage.example", component.firebaseAuthenticatorProvider.get(), true)

        ShadowApplication.setProcessName(context.packageName)
        fun runQueued(): Set<WorkInfo.State> {
            UploadIdsWorkUtils.enqueueWebDemoUploads(context, listOf(page.id))
            return await {
                var infos: List<WorkInfo>
                val deadline = System.currentTimeMillis() + 60_000
                do { Thread.sleep(20); infos = WorkManager.getInstance(context).getWorkInfosByTag(WebDemoWorker::class.java.name).get() } while (infos.any { !it.state.isFinished } && System.currentTimeMillis() < deadline)
                infos.map { it.state }.toSet()
            }
        }

        assertEquals(setOf(WorkInfo.State.SUCCEEDED), runQueued())
        assertEquals(emptyList<String>(), await { demo.list("enhanced") }.getOrThrow())

        session.webDemoPreference.preferences.edit().putBoolean(session.webDemoPreference.key, true).commit()
        assertEquals(setOf(WorkInfo.State.SUCCEEDED), runQueued())
        assertEquals(listOf("${page.id}.jpg"), await { demo.list("enhanced") }.getOrThrow().map { it.substringAfterLast('/') })
    }
}
