package com.rb.rocketbook.service.work

import android.graphics.Bitmap
import android.graphics.Color
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rb.rocketbook.await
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
import unnamed.AsanaClient
import unnamed.CredentialFactory
import unnamed.OAuthRedirectConfig

/**
 * A one-page scan sent by UploadWorker to an Asana destination (AsanaDestination) whose account
 * holds a signed-in credential: the stand-in Asana then holds a task named after the scan in the
 * chosen project, with the page attached.
 */
@RunWith(RobolectricTestRunner::class)
class AsanaUploadTest {

    private fun http(url: String, token: String? = null, body: String? = null) = (URL(url).openConnection() as HttpURLConnection).run {
        instanceFollowRedirects = false
        token?.let { setRequestProperty("Authorization", "Bearer $it") }
        body?.let { doOutput = true; outputStream.use { o -> o.write(it.toByteArray()) } }
        if (responseCode == 302) JsonObject().apply { addProperty("location", getHeaderField("Location")) }
        else inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject }
    }

    @Test
    fun scanBecomesATaskInTheProject() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val code = http("https://app.asana.com/-/oauth_authorize?client_id=t&redirect_uri=app://r")["location"].asString.substringAfter("code=")
        val token = http("https://app.asana.com/-/oauth_token", body = "grant_type=authorization_code&code=$code&client_id=t")["access_token"].asString
        val workspace = http("https://app.asana.com/api/1.0/workspaces", token)["data"].asJsonArray[0].asJsonObject["gid"].asString
        val team = http("https://app.asana.com/api/1.0/users/me/teams?workspace=$workspace", token)["data"].asJsonArray[0].asJsonObject["gid"].asString
        val project = http("https://app.asana.com/api/1.0/projects", token, "{\"data\":{\"name\":\"Scans\",\"team\":\"$team\"}}")["data"].asJsonObject["gid"].asString
        val account = CredentialFactory.create(context, null)
        AsanaClient(context, account).storeCached(OAuthRedirectConfig("Bearer", token))

        val component = (context as ApplicationHolder).generatedComponent() as AppComponent
        await { component.userAccountProvider.get().signUp("asana${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        val storage = component.storageProvider.get()
        storage.saveDestination(Destination("Rocket", "Asana", "JPG",
            details = Details(token = account.token, folderId = project, kind = "project", host = workspace)))
        val page = Page(UUID.randomUUID(), "page.jpg", "f1", 0, OCRInfo("Title", "Notes", null), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        val document = Document(UUID.randomUUID(), "Meeting", listOf(page), emptyList(), location = Location.LOCAL)
        storage.getPageFile(page).apply { parentFile!!.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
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

        val task = http("https://app.asana.com/api/1.0/projects/$project/tasks", token)["data"].asJsonArray.single().asJsonObject
        assertEquals("Meeting", task["name"].asString)
        val attachment = http("https://app.asana.com/api/1.0/tasks/${task["gid"].asString}/attachments", token)["data"].asJsonArray.single().asJsonObject
        assertEquals("Meeting.jpg", attachment["name"].asString)
    }
}
