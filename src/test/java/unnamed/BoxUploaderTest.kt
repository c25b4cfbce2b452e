/*
 * Checks BoxUploader end to end against Box. signIn stops at the authorization redirect to read
 * the code, then trades it for an access token that goes into the Destination details. Each of the
 * two rounds builds a fresh uploader and calls open, connect, addPage, uploadPage, finish and
 * close in that order; the && chain skips later steps once one returns false. A second BoxClient
 * with the same token then lists the root folder and fetches one of the new files to check its
 * name, size and tags.
 */
package unnamed

import android.content.Context
import com.box.sdkgen.box.oauth.GetAuthorizeUrlOptions
import com.box.sdkgen.managers.files.GetFileByIdQueryParams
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
 * BoxUploader against the stand-in Box: the account's token comes from Box OAuth through the
 * app's BoxClient, and a scan is sent twice into the root folder through the steps UploadWorker
 * calls; the second takes the next free name, and the page's tag is set on the file.
 */
@RunWith(RobolectricTestRunner::class)
class BoxUploaderTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun signIn(): String {
        // The client is built without a token because only its OAuth helper is used here.
        val auth = BoxClient(context, null).oauth.value
        val url = auth.getAuthorizeUrl(GetAuthorizeUrlOptions.Builder().redirectUri("https://app.example/box").build())
        val authorize = URL(url).openConnection() as HttpURLConnection
        // With redirects off, the Location header that carries the authorization code can be read
        // instead of being followed.
        authorize.instanceFollowRedirects = false
        // Takes the text after "code=" up to the next '&', or to the end if there is none; a
        // Location ending "?code=abc&state=x" gives "abc".
        val code = authorize.getHeaderField("Location").substringAfter("code=").substringBefore('&')
        return auth.getTokensAuthorizationCodeGrant(code).accessToken
    }

    @Test
    fun sendsAScanIntoTheFolderWithItsTag() {
        val token = signIn()
        val analytics = AppComponent(ComponentModule(context, false)).analyticsReporterProvider.get()
        val scan = File(context.cacheDir, "scan.pdf").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val destination = Destination("Box", "Box", "PDF", details = Details(token = token, account = "me@box.example", folderId = "0"))
        // The nanoTime suffix keeps the prefix filter below from matching files left by earlier
        // runs.
        val title = "Meeting " + System.nanoTime()

        repeat(2) {
            val writer = BoxUploader(context, analytics)
            assertTrue(writer.open(destination) && writer.connect() && writer.addPage(scan, null)
                && writer.uploadPage(scan, null, title, listOf("work"), null))
            writer.finish(title, listOf("work"), null)
            writer.close()
        }

        val client = BoxClient(context, token)
        // mapNotNull drops listed items whose fileFull is null, so only file entries are compared
        // by name.
        val files = client.listFolderItems("0", BoxClient.FIELDS).mapNotNull { it.fileFull }.filter { it.name.startsWith(title) }
        assertEquals(setOf("$title.pdf", "$title (1).pdf"), files.map { it.name }.toSet())
        // Either of the two files will do, since both were sent from the same 3000-byte scan with
        // the tag "work".
        val kept = client.client().files.getFileById(files.first().id, GetFileByIdQueryParams.Builder().fields(BoxClient.FIELDS).build())
        assertEquals(3000L, kept.size)
        assertEquals(listOf("work"), kept.tags)
    }
}
