/*
 * Walks AsanaDestination through a full OAuth grant and one upload against the Asana API, then
 * checks the task, tag and attachment the API returns. The send helper stores a token under a
 * fresh credential account, builds a workspace destination and runs the writer steps in
 * UploadWorker's order. A second call with the token "refused" must fail with an authorization
 * error that has a message resource.
 */
package unnamed

import com.google.gson.JsonParser
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * AsanaDestination against the stand-in Asana, through the steps UploadWorker takes: the bundled
 * scan becomes one task in the workspace, tagged, with the page attached; a refused token is
 * reported as an authorization error.
 */
@RunWith(RobolectricTestRunner::class)
class AsanaDestinationTest {

    /**
     * Returns the "data" member, the envelope the Asana API wraps its responses in.
     */
    private fun get(url: String, token: String) = (URL(url).openConnection() as HttpURLConnection).run {
        setRequestProperty("Authorization", "Bearer $token")
        inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject["data"] }
    }

    @Test
    fun scanBecomesATaskWithThePageAttached() {
        val context = RuntimeEnvironment.getApplication()
        val authorize = URL("https://app.asana.com/-/oauth_authorize?client_id=app&redirect_uri=app://asana")
            .openConnection() as HttpURLConnection
        // Redirects are not followed, so the grant code can be read from the Location header.
        authorize.instanceFollowRedirects = false
        val code = authorize.getHeaderField("Location").substringAfter("code=")
        val exchange = URL("https://app.asana.com/-/oauth_token").openConnection() as HttpURLConnection
        exchange.doOutput = true
        // The form body trades the code for an access token.
        exchange.outputStream.use { it.write("grant_type=authorization_code&code=$code&client_id=app".toByteArray()) }
        val token = exchange.inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()) }.asJsonObject["access_token"].asString
        val workspace = get("https://app.asana.com/api/1.0/workspaces", token).asJsonArray[0].asJsonObject["gid"].asString
        // it.toByte() wraps past 127, so the 1024 bytes repeat 0 to 255 four times.
        val scan = File(context.cacheDir, "scan.jpg").apply { writeBytes(ByteArray(1024) { it.toByte() }) }
        // The component is built directly from ComponentModule rather than taken from the app.
        val analytics = AppComponent(ComponentModule(context, false)).analyticsReporterProvider.get()

        fun send(token: String): AsanaDestination {
            // The destination's token is the account id under which the Asana credential is kept.
            val account = CredentialFactory.create(context, null)
            AsanaClient(context, account).storeCached(OAuthRedirectConfig("Bearer", token))
            // The workspace gid fills folderId and host, and kind tells the destination that it is
            // a workspace.
            val destination = Destination("Star", "Asana", "JPG", details = Details(token = account.token, folderId = workspace, kind = "workspace", host = workspace))
            val writer = AsanaDestination(context, analytics)
            assertTrue(writer.canHandle(destination))
            val sent = writer.open(destination) && writer.connect() && writer.addPage(scan, null) &&
                writer.uploadPage(scan, null, "Meeting notes", listOf("work"), null) && writer.finish("Meeting notes", listOf("work"), null)
            writer.close()
            // Only the "refused" token may fail.
            assertEquals(token != "refused", sent)
            return writer
        }
        send(token)
        // last() picks the newest task in the workspace.
        val task = get("https://app.asana.com/api/1.0/workspaces/$workspace/tasks", token).asJsonArray.last().asJsonObject
        assertEquals("Meeting notes", task["name"].asString)
        val full = get("https://app.asana.com/api/1.0/tasks/${task["gid"].asString}", token).asJsonObject
        assertEquals("work", full["tags"].asJsonArray.single().asJsonObject["name"].asString)
        val attachment = get("https://app.asana.com/api/1.0/tasks/${task["gid"].asString}/attachments", token).asJsonArray.single().asJsonObject
        // The attachment is named by the title plus the JPG extension.
        assertEquals("Meeting notes.jpg", attachment["name"].asString)

        val refused = send("refused").error
        assertEquals(ErrorKind.AUTHORIZATION, refused.kind)
        // A non-zero messageRes means the error carries a string resource to show.
        assertFalse(refused.messageRes == 0)
    }
}
