package com.rb.rocketbook.service.work

import android.graphics.Bitmap
import android.graphics.Color
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonParser
import com.rb.rocketbook.await
import com.rb.rocketbook.destination.ApiClient
import com.rb.rocketbook.destination.TrelloAPI
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.net.HttpURLConnection
import java.net.URL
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

/**
 * A one-page scan sent to a Trello destination by UploadWorker (TrelloDestination): the stand-in
 * Trello then holds a card named after the scan, with the page attached, in the list the
 * destination names.
 */
@RunWith(RobolectricTestRunner::class)
class TrelloUploadTest {

    @Test
    fun scanBecomesACardInTheList() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val authorize = URL("https://trello.com/1/authorize?return_url=app://trello").openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        val token = authorize.getHeaderField("Location").substringAfter("token=")
        val api = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, token, TrelloAPI.OAuthAuthorizer("key")))
        val list = TrelloAPI.createList(api, "Inbox", TrelloAPI.createBoard(api, "Scans").id)

        val component = (context as ApplicationHolder).generatedComponent() as AppComponent
        val session = component.userAccountProvider.get()
        await { session.signUp("trello${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        val storage = component.storageProvider.get()
        storage.saveDestination(Destination("Rocket", "Trello", "JPG", details = Details(token = token, folderId = list.id)))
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

        val card = JsonParser.parseString(URL("https://api.trello.com/1/lists/${list.id}/cards?key=key&token=$token").readText())
            .asJsonArray.single().asJsonObject
        assertEquals("Meeting", card["name"].asString)
        val attachment = card["attachments"].asJsonArray.single().asJsonObject
        assertEquals("Meeting.jpg", attachment["name"].asString)
        assertEquals(image.length(), attachment["bytes"].asLong)
    }
}
