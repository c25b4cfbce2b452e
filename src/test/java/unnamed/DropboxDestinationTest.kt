/*
 * Checks DropboxDestination against Dropbox, once with a valid token and once with a refused one.
 * signIn reads the code from the authorize redirect and posts it to the token endpoint, then pulls
 * access_token out of the JSON reply. send runs the writer's steps with a success flag, so a
 * failed step skips the rest, but close still runs. The files that arrived are listed through the
 * Dropbox SDK's DbxClientV2. The error class comes from the writer's getResult().toReport().
 */
package unnamed

import android.content.Context
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.v2.DbxClientV2
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * DropboxDestination against the stand-in Dropbox: the token comes from its OAuth code exchange,
 * and the scan is sent through the steps UploadWorker calls.
 */
@RunWith(RobolectricTestRunner::class)
class DropboxDestinationTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun signIn(): String {
        val authorize = URL("https://www.dropbox.com/oauth2/authorize?client_id=app&response_type=code&redirect_uri=db-app://1/connect")
            .openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        val code = authorize.getHeaderField("Location").substringAfter("code=").substringBefore('&')
        val exchange = URL("https://api.dropboxapi.com/oauth2/token").openConnection() as HttpURLConnection
        exchange.doOutput = true
        // The code goes back in a form body with grant_type authorization_code, the same client_id
        // as the authorize call, and no client secret.
        exchange.outputStream.use { it.write("grant_type=authorization_code&code=$code&client_id=app".toByteArray()) }
        val body = exchange.inputStream.use { it.readBytes().decodeToString() }
        // The space after the colon is optional, so both "access_token":"x" and "access_token":
        // "x" give x; !! fails the test when no token is present.
        return Regex("\"access_token\": ?\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /** The steps of UploadWorker.sendUpload for one single-page document. */
    private fun send(destination: Destination, scan: File): DropboxDestination {
        val writer = DropboxDestination()
        assertTrue(writer.canHandle(destination))
        // Each later step runs only if every earlier one returned true; finish's own result is not
        // kept.
        var success = writer.open(destination)
        if (success) success = writer.connect()
        if (success) success = writer.addPage(scan, null)
        if (success) success = writer.uploadPage(scan, null, "Meeting notes", listOf("work"), null)
        if (success) writer.finish("Meeting notes", listOf("work"), null)
        // close runs even after a failed step, so the writer is always released.
        writer.close()
        return writer
    }

    @Test
    fun sendsAScanIntoTheChosenFolder() {
        val token = signIn()
        // The path starts with '/' and is unique per run, so the listing holds only this test's
        // two files.
        val folder = "/Scans " + System.nanoTime()
        val scan = File.createTempFile("scan", ".pdf").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val destination = Destination("dropbox-icon", "Dropbox", "JPG",
            details = Details(token = token, account = "me@example.com", folderId = folder))

        // Only the first writer's report is checked; the second send is there to make a name
        // clash.
        val first = send(destination, scan)
        send(destination, scan)

        val listed = DbxClientV2(DbxRequestConfig("test"), token).files().listFolder(folder).entries.map { it.name }
        assertEquals(ErrorKind.NONE, first.getResult().toReport().type)
        // The tags are added to the name in brackets, and the clash adds a counter: "Meeting
        // notes" with ["work"] becomes "Meeting notes [work].pdf", then "Meeting notes [work]
        // (1).pdf".
        assertEquals(setOf("Meeting notes [work].pdf", "Meeting notes [work] (1).pdf"), listed.toSet())
    }

    @Test
    fun refusedTokenIsReportedAsAuthorization() {
        val scan = File.createTempFile("scan", ".pdf").apply { writeBytes(ByteArray(16)) }
        val destination = Destination("dropbox-icon", "Dropbox", "JPG",
            details = Details(token = "sl.expired-token", account = "me@example.com", folderId = "/Scans"))

        val writer = DropboxDestination()
        // connect and addPage are skipped; uploadPage runs only if open returns true, so the
        // refusal can come from either call.
        val sent = writer.open(destination) && writer.uploadPage(scan, null, "Meeting notes", emptyList<String>(), null)

        // The report is read even though the steps stopped early, because the writer keeps the
        // failure as its result.
        val report = writer.getResult().toReport()
        assertFalse(sent)
        assertEquals(ErrorKind.AUTHORIZATION, report.type)
        // Besides the kind, the refusal must map to the authorization message shown to the user.
        assertEquals(R.string.error_authorization, report.userMessageId)
    }
}
