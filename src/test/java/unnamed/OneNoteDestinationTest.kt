/*
 * Sends a two-page document through OneNoteDestination and reads the result back with OneNoteAPI.
 * The test signs in to Microsoft, creates a notebook with a unique name, and stores the access
 * token in CredentialStore under the key that the Destination names in place of a token. send
 * takes any ParentWriter and runs canHandle, open and connect, then addPage and uploadPage for
 * each page, then finish and close. Afterwards the notebook must hold a single section named
 * "Rocketbook", and its page list must contain one titled page for each scan page.
 */
package unnamed

import android.content.Context
import com.rb.rocketbook.destination.ApiClient
import com.rb.rocketbook.destination.OneNoteAPI
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.util.WebUtil
import com.rb.rocketbook.service.work.microsoftSignIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * A two-page scan sent to OneNote through OneNoteDestination, step by step as UploadWorker drives
 * every ParentWriter, to the stand-in Graph; the notebook's new "Rocketbook" section then holds
 * one page per scan page. UploadWorker itself is not built yet, hence the steps called here.
 */
@RunWith(RobolectricTestRunner::class)
class OneNoteDestinationTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** UploadWorker's steps for one destination and a document's pages. */
    private fun send(writer: ParentWriter, destination: Destination, pages: List<File>, name: String, tags: List<String>): Boolean {
        // A destination the writer can't handle returns false before open, so close is not called
        // in that case.
        if (!writer.canHandle(destination)) return false
        var success = writer.open(destination)
        if (success) success = writer.connect()
        // The loop still steps through every page after a failure, but the success guards stop any
        // further writer calls.
        pages.forEachIndexed { i, file ->
            if (success) success = writer.addPage(file, null)
            // Page titles count from 1: with name "Meeting" the pages are titled "Meeting (1)" and
            // "Meeting (2)".
            if (success) success = writer.uploadPage(file, null, "$name (${i + 1})", tags, null)
        }
        // Unlike the other tests' helpers, finish's result decides the returned outcome.
        if (success) success = writer.finish(name, tags, null)
        writer.close()
        return success
    }

    @Test
    fun sendsAScanIntoTheNotebooksRocketbookSection() {
        val token = microsoftSignIn()
        val api = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, token))
        val notebook = OneNoteAPI.createItem(api, null, "Work ${System.nanoTime()}", true)
        val destination = Destination(
            icon = "star", output = "OneNote", fileType = "JPG", bundle = false,
            details = Details(token = "ONENOTE_USER_up", folderId = notebook.sectionsUrl),
        )
        // This must come before the writer runs, because the writer only gets the key from the
        // destination.
        CredentialStore(context).saveCredential("ONENOTE_USER_up", OAuthRedirectConfig("Bearer", token))
        val pages = (1..2).map { File.createTempFile("page$it", ".jpg").apply { writeBytes(ByteArray(2048) { b -> b.toByte() }) } }

        val writer = OneNoteDestination(context)
        val sent = send(writer, destination, pages, "Meeting", listOf("work"))
        // On failure, the assertion message shows the writer's result kind, detail and cause.
        assertTrue("${writer.result.kind} ${writer.result.detail} ${writer.result.cause}", sent)

        val sections = OneNoteAPI.listNotebooks(api, false, listOf(notebook.sectionsUrl))
        // single throws unless exactly one section is named "Rocketbook", so a duplicate section
        // also fails.
        val section = sections.value.single { it.displayName == "Rocketbook" }
        val held = api.execute(WebUtil.getRequestFromUrl(section.pagesUrl!!))
        // The raw JSON is searched for the title with the tag appended in brackets; held is also
        // the failure message.
        assertTrue(held, held.contains("\"title\":\"Meeting (1) [work]\""))
        assertTrue(held, held.contains("\"title\":\"Meeting (2) [work]\""))
    }

}
