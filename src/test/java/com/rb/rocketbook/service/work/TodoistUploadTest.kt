package com.rb.rocketbook.service.work

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A one-page scan sent by UploadWorker to a Todoist destination (TodoistDestination) holding the
 * account's token: the stand-in Todoist then holds a task named after the scan in the chosen
 * project, with the page attached in a comment.
 */
@RunWith(RobolectricTestRunner::class)
class TodoistUploadTest {

    private fun http(url: String, token: String? = null, form: String? = null): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            // Redirects stay off so the authorize call's Location header can be read.
            instanceFollowRedirects = false
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            // A form body makes the call a POST; without one it stays a GET.
            form?.let { doOutput = true; outputStream.use { o -> o.write(it.toByteArray()) } }
        }

    private fun json(url: String, token: String? = null, form: String? = null): JsonElement =
        http(url, token, form).inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()) }

    @Test
    fun scanBecomesATaskInTheProject() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val code = http("https://todoist.com/oauth/authorize?client_id=t&redirect_uri=app://r").getHeaderField("Location").substringAfter("code=")
        val token = json("https://todoist.com/oauth/access_token", form = "code=$code&client_id=t").asJsonObject["access_token"].asString
        // The inbox project's id becomes the destination's folder, with kind set to project.
        val inbox = json("https://api.todoist.com/sync/v9/user", token).asJsonObject["inbox_project_id"].asString

        val image = uploadOneScan(context, "todoist", Destination("Rocket", "Todoist", "JPG", details = Details(token = token, folderId = inbox, kind = "project")))

        // single() requires the project to hold exactly one task when it is read back.
        val task = json("https://api.todoist.com/rest/v2/tasks?project_id=$inbox", token).asJsonArray.single().asJsonObject
        assertEquals("Meeting", task["content"].asString)
        // The page is expected as the attachment of the task's only comment, looked up by the
        // task's id.
        val attachment = json("https://api.todoist.com/rest/v2/comments?task_id=${task["id"].asString}", token).asJsonArray.single().asJsonObject["attachment"].asJsonObject
        assertEquals("Meeting.jpg", attachment["file_name"].asString)
        // The attachment is downloaded with the same Bearer token and compared byte for byte with
        // the page.
        assertArrayEquals(image.readBytes(), http(attachment["file_url"].asString, token).inputStream.use { it.readBytes() })
    }
}
