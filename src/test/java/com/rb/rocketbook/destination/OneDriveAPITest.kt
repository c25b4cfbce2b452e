/*
 * Tests OneDriveAPI through an ApiClient built with token auth, both cases sharing the Robolectric
 * application context. One case signs in with microsoftSignIn, creates a folder at the root, lists
 * the root and uploads a scan into the new folder; the other passes a token the server refuses and
 * checks how reportError classifies the failure.
 */
package com.rb.rocketbook.destination

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.util.WebUtil
import com.rb.rocketbook.service.work.microsoftSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ErrorKind
import unnamed.ErrorReport
import java.io.File

/**
 * OneDriveAPI against the stand-in Graph: the token comes from the stand-in Microsoft sign-in's
 * code exchange.
 */
@RunWith(RobolectricTestRunner::class)
class OneDriveAPITest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Any token string is wrapped in TokenAuth, so the refusal case can pass a made-up value
     * without signing in.
     */
    private fun client(token: String) = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, token))

    @Test
    fun createsAFolderListsItAndUploadsAScanIntoIt() {
        val api = client(microsoftSignIn())
        val scan = File.createTempFile("scan", ".pdf").apply { writeBytes(ByteArray(4096) { it.toByte() }) }

        val folder = OneDriveAPI.createFolder(api, null, "Scans")
        val listed = OneDriveAPI.listItems(api, null, null, false).value.map { it.name }
        // The new folder's baseUrl is the parent for this upload and for the second listing below.
        val uploaded = OneDriveAPI.uploadFile(api, scan, "Meeting notes.pdf", folder.baseUrl)

        assertTrue("Scans" in listed)
        assertEquals("Meeting notes.pdf", uploaded.name)
        // listItems keeps folders only, so the folder's listing holds no file
        assertEquals(emptyList<String>(), OneDriveAPI.listItems(api, folder.baseUrl, null, false).value.map { it.name })
    }

    @Test
    fun refusedTokenIsReportedAsAuthorization() {
        // runCatching captures the thrown exception, and the !! fails the test if listItems
        // returns normally instead.
        val error = runCatching { OneDriveAPI.listItems(client("expired"), null, null, false) }.exceptionOrNull()!!
        val report = ErrorReport("OneDrive").also { OneDriveAPI.reportError(it, error) }

        assertEquals(401, (error as WebUtil.HttpException).code)
        assertEquals(ErrorKind.AUTHORIZATION, report.type)
        assertEquals(R.string.RELINK_ACCOUNT, report.userMessageId)
    }
}
