package com.rb.rocketbook.service.work

import com.rb.rocketbook.await
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonParser
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.util.WebUtil
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import unnamed.AppComponent
import unnamed.ApplicationHolder
import unnamed.PreferenceReader

/**
 * A one-page scan sent to an e-mail destination as the app schedules it
 * (UploadWorkUtils.enqueueDocumentsWithIcons, run by WorkManager as UploadWorker): the backend's
 * email/send on the stand-in server then holds the mail with the page attached.
 */
@RunWith(RobolectricTestRunner::class)
class UploadWorkerTest {

    @Test
    fun scanIsMailedByTheWorker() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = (context as ApplicationHolder).generatedComponent() as AppComponent
        val session = component.userAccountProvider.get()
        await { session.signUp("upload${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        val storage = component.storageProvider.get()
        storage.saveDestination(Destination("Rocket", "Email", "JPG", details = Details(value = "friend@mail.example")))
        val page = Page(UUID.randomUUID(), "page.jpg", "f1", 0, OCRInfo("Title", "Notes", null), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        val document = Document(UUID.randomUUID(), "Meeting", listOf(page), emptyList(), location = Location.LOCAL)
        val image = storage.getPageFile(page).apply { parentFile!!.mkdirs() }
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        await { storage.updatePages(listOf(page)); storage.updateDocuments(listOf(document)) }

        ShadowApplication.setProcessName(context.packageName)
        UploadWorkUtils.enqueueDocumentsWithIcons(context, listOf(document), setOf("Rocket"))
        val state = await {
            var info: WorkInfo
            val deadline = System.currentTimeMillis() + 60_000
            do { Thread.sleep(20); info = WorkManager.getInstance(context).getWorkInfosByTag(UploadWorker::class.java.name).get().single() } while (!info.state.isFinished && System.currentTimeMillis() < deadline)
            info.state
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)

        val mails = await { component.userClientProvider.get().execute(WebUtil.getRequestFromUrl("https://api.notebook.example/email/sent")) }.getOrThrow()
        val mail = JsonParser.parseString(mails).asJsonArray.last().asJsonObject
        assertEquals("friend@mail.example", mail["personalizations"].asJsonArray[0].asJsonObject["to"].asJsonArray[0].asJsonObject["email"].asString)
        val attachment = mail["attachments"].asJsonArray[0].asJsonObject
        assertEquals("Meeting.jpg", attachment["filename"].asString)
        assertEquals(Base64.encodeToString(image.readBytes(), Base64.NO_WRAP), attachment["content"].asString)
    }
}
