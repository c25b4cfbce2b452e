/*
 * Checks that with the use_ocr_page_title preference on, an upload renames a scan to its pages'
 * OCR title without dropping its tags. storeScan gives every page the OCR title "Title", so the
 * expected new filename is known in advance. The tag is attached and saved before the upload is
 * enqueued directly through UploadWorkUtils.enqueueUploads. The test then polls storage for the
 * rename instead of polling WorkManager.
 */
package com.rb.rocketbook.service.work

import androidx.preference.PreferenceManager
import com.rb.rocketbook.await
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import unnamed.AppComponent
import unnamed.ApplicationHolder

/**
 * A tagged scan sent from review by UploadWorker with handwriting titles on and handwriting tags
 * off: the scan takes its page's title and keeps its tags.
 */
@RunWith(RobolectricTestRunner::class)
class HandwritingTitleUploadTest {

    @Test
    fun handwritingTitleKeepsTheScansTags() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val storage = ((context as ApplicationHolder).generatedComponent() as AppComponent).storageProvider.get()
        // commit() writes synchronously, so the worker already reads true when it runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("use_ocr_page_title", true).commit()
        val (scan, _) = storeScan(context, "titled")
        // The !! fails the test right here if no tag comes back, rather than saving a null tag
        // onto the scan.
        scan.tags = listOf(await { storage.getOrCreateTag("Work") }!!)
        // The tags are saved before enqueuing so the worker loads the scan with them attached.
        await { storage.updateDocuments(listOf(scan)) }
        val destination = Destination("Rocket", "Email", "JPG", details = Details(value = "friend@mail.example"))
        storage.saveDestination(destination)

        // as review sends it (UploadWorkUtils.enqueueDocumentsDefault): autoSend on
        ShadowApplication.setProcessName(context.packageName)
        // The destination is passed by its icon, as uploadOneScan also does.
        UploadWorkUtils.enqueueUploads(context, listOf(UploadWorker.UploadInfo(scan.id, destination.icon, autoSend = true)))
        // the worker renames the scan before sending it
        val sent = await {
            val deadline = System.currentTimeMillis() + 60_000
            var document = storage.load(scan.id)!!
            // This polls the stored scan every 20 ms until its filename becomes "Title" or 60 s
            // pass; on timeout the stale document is returned and the assertion below reports the
            // old name.
            while (document.filename != "Title" && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                document = storage.load(scan.id)!!
            }
            document
        }
        assertEquals("Title", sent.filename)
        // Tags are compared by their value strings.
        assertEquals(listOf("Work"), sent.tags.map { it.value })
    }
}
