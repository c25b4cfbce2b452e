package com.rb.rocketbook.destination

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.util.WebUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ErrorKind
import unnamed.ErrorReport
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * OneDriveAPI against the stand-in Graph: the token comes from the stand-in Microsoft sign-in's
 * code exchange.
 */
@RunWith(RobolectricTestRunner::class)
class OneDriveAPITest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun client(token: String) = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, token))

    private fun signIn(): String {
        val login = "https://login.microsoftonline.com/common/oauth2/v2.0"
        val authorize = URL("$login/authorize?client_id=app&redirect_uri=app://onedrive").openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        val code = authorize.getHeaderField("Location").substringAfter("code=").substringBefore('&')
        val exchange = URL("$login/token").openConnection() as HttpURLConnection
        exchange.doOutput = true
        exchange.outputStream.use { it.write("grant_type=authorization_code&code=$code".toByteArray()) }
        val body = exchange.inputStream.use { it.readBytes().decodeToString() }
        return Regex("\"access_token\":\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    @Test
    fun createsAFolderListsItAndUploadsAScanIntoIt() {
        val api = client(signIn())
        val scan = File.createTempFile("scan", ".pdf").apply { writeBytes(ByteArray(4096) { it.toByte() }) }

        val folder = OneDriveAPI.createFolder(api, null, "Scans")
        val listed = OneDriveAPI.listItems(api, null, null, false).value.map { it.name }
        val uploaded = OneDriveAPI.uploadFile(api, scan, "Meeting notes.pdf", folder.baseUrl)

        assertTrue("Scans" in listed)
        assertEquals("Meeting notes.pdf", uploaded.name)
        // listItems keeps folders only, so the folder's listing holds no file
        assertEquals(emptyList<String>(), OneDriveAPI.listItems(api, folder.baseUrl, null, false).value.map { it.name })
    }

    @Test
    fun refusedTokenIsReportedAsAuthorization() {
        val error = runCatching { OneDriveAPI.listItems(client("expired"), null, null, false) }.exceptionOrNull()!!
        val report = ErrorReport("OneDrive").also { OneDriveAPI.reportError(it, error) }

        assertEquals(401, (error as WebUtil.HttpException).code)
        assertEquals(ErrorKind.AUTHORIZATION, report.type)
        assertEquals(R.string.RELINK_ACCOUNT, report.userMessageId)
    }
}
