package unnamed

import android.content.Context
import com.evernote.client.android.EvernoteSession
import com.evernote.edam.type.Notebook
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * EvernoteShareDestination against the stand-in Evernote, through the steps UploadWorker calls:
 * the bundled scan becomes one note in the chosen notebook (the stand-in checks its ENML and that
 * each en-media hash matches an attached page); a notebook that isn't there is reported as the
 * folder-not-found error.
 */
@RunWith(RobolectricTestRunner::class)
class EvernoteShareDestinationTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun get(url: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }

    /** OAuth 1.0a as the provider runs it: the access answer's token and note store URL. */
    private fun signIn(): Map<String, String> {
        val oauth = "https://www.evernote.com/oauth?oauth_consumer_key=app&oauth_signature=sig"
        val request = get("$oauth&oauth_callback=https%3A%2F%2Fapp.example%2Fevernote").inputStream.use { it.readBytes().decodeToString() }
        val requestToken = request.substringAfter("oauth_token=").substringBefore('&')
        val verifier = get("https://www.evernote.com/OAuth.action?oauth_token=$requestToken").getHeaderField("Location").substringAfter("oauth_verifier=")
        val access = get("$oauth&oauth_token=$requestToken&oauth_verifier=$verifier").inputStream.use { it.readBytes().decodeToString() }
        return access.split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    }

    /** Whether the note was created, and the writer with its result. */
    private fun send(details: Details, scan: File): Pair<Boolean, EvernoteShareDestination> {
        val analytics = AppComponent(ComponentModule(context, false)).analyticsReporterProvider.get()
        val writer = EvernoteShareDestination(context, analytics)
        assertTrue(writer.open(Destination("Clover", "Evernote", "PDF", details = details)) && writer.connect()
            && writer.addPage(scan, null) && writer.uploadPage(scan, null, "Meeting notes", listOf("work"), null))
        val created = writer.finish("Meeting notes", listOf("work"), null)
        writer.close()
        return created to writer
    }

    @Test
    fun scanBecomesANoteInTheNotebook() {
        val access = signIn()
        val token = access.getValue("oauth_token")
        val noteStoreUrl = access.getValue("edam_noteStoreUrl")
        val notebook = EvernoteSession.getInstance().evernoteClientFactory.getNoteStoreClient(noteStoreUrl, token)
            .createNotebook(Notebook().apply { name = "Scans " + System.nanoTime() })
        val scan = File(context.cacheDir, "scan.pdf").apply { writeBytes(ByteArray(2048) { it.toByte() }) }

        val (created, sent) = send(Details(token = token, host = noteStoreUrl, folderId = notebook.guid), scan)
        assertTrue(created)
        assertEquals(ErrorKind.NONE, sent.getResult().toReport().type)

        val (missingCreated, missingWriter) = send(Details(token = token, host = noteStoreUrl, folderId = "no-such-notebook"), scan)
        assertFalse(missingCreated)
        val missing = missingWriter.getResult().toReport()
        assertEquals(ErrorKind.INVALID, missing.type)
        assertEquals(R.string.error_folder_not_found, missing.userMessageId)
    }
}
