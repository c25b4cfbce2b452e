package unnamed

import com.google.gson.JsonParser
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * TodoistDestination against the stand-in Todoist, through the steps UploadWorker takes: the scan
 * becomes a task in the chosen project, tagged with its label, the page attached in a comment.
 */
@RunWith(RobolectricTestRunner::class)
class TodoistDestinationTest {

    /**
     * Sends a GET with a Bearer header and parses the body as JSON; callers choose asJsonObject or
     * asJsonArray.
     */
    private fun get(url: String, token: String) = (URL(url).openConnection() as HttpURLConnection).run {
        setRequestProperty("Authorization", "Bearer $token")
        inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()) }
    }

    @Test
    fun scanBecomesATaskWithThePageAttached() {
        val context = RuntimeEnvironment.getApplication()
        val authorize = URL("https://todoist.com/oauth/authorize?client_id=app&redirect_uri=app://todoist")
            .openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        // Takes everything after "code=", with no cut at '&', so the code must be the last query
        // parameter.
        val code = authorize.getHeaderField("Location").substringAfter("code=")
        val exchange = URL("https://todoist.com/oauth/access_token").openConnection() as HttpURLConnection
        exchange.doOutput = true
        // The exchange body carries the code and client_id as form fields.
        exchange.outputStream.use { it.write("code=$code&client_id=app".toByteArray()) }
        val token = exchange.inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()) }.asJsonObject["access_token"].asString
        val inbox = get("https://api.todoist.com/sync/v9/user", token).asJsonObject["inbox_project_id"].asString
        val scan = File(context.cacheDir, "scan.jpg").apply { writeBytes(ByteArray(1024) { it.toByte() }) }

        // kind "project" marks folderId as a project id.
        val destination = Destination("Star", "Todoist", "JPG", details = Details(token = token, folderId = inbox, kind = "project"))
        val writer = TodoistDestination(context, AppComponent(ComponentModule(context, false)).analyticsReporterProvider.get())
        assertTrue(writer.canHandle(destination))
        // Here finish's return value is asserted too, so a failed finish fails the test.
        assertTrue(writer.open(destination) && writer.connect() && writer.addPage(scan, null) &&
            writer.uploadPage(scan, null, "Meeting notes", listOf("work"), null) && writer.finish("Meeting notes", listOf("work"), null))
        writer.close()

        // single() fails unless the inbox holds exactly one task, so leftover tasks in the inbox
        // break this test.
        val task = get("https://api.todoist.com/rest/v2/tasks?project_id=$inbox", token).asJsonArray.single().asJsonObject
        assertEquals("Meeting notes", task["content"].asString)
        assertEquals("work", task["labels"].asJsonArray.single().asString)
        val comment = get("https://api.todoist.com/rest/v2/comments?task_id=${task["id"].asString}", token).asJsonArray.single().asJsonObject
        // The attachment is named after the page name plus the .jpg extension.
        assertEquals("Meeting notes.jpg", comment["attachment"].asJsonObject["file_name"].asString)
    }
}
