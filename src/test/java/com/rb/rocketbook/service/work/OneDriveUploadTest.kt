/*
 * Checks a OneDrive upload end to end. microsoftSignIn supplies a Graph token, which is stored
 * under a ONEDRIVE_USER_ key that the destination refers to. A fresh folder is created through
 * Graph, and after uploadOneScan the folder's children are listed. The private graph helper sends
 * a GET, or a POST when a JSON body is given, and parses the reply as a JSON object.
 */
package com.rb.rocketbook.service.work

import com.google.gson.JsonParser
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CredentialStore
import unnamed.OAuthRedirectConfig

/**
 * A one-page scan sent by UploadWorker to a OneDrive destination (OneDriveUploader) whose account
 * credential is kept under its token: the stand-in drive's chosen folder then holds the page.
 */
@RunWith(RobolectricTestRunner::class)
class OneDriveUploadTest {

    private fun graph(url: String, token: String, json: String? = null) = (URL("https://graph.microsoft.com/v1.0/me/drive/$url").openConnection() as HttpURLConnection).run {
        setRequestProperty("Authorization", "Bearer $token")
        // A non-null json sets doOutput and writes the body, which turns the request into a POST.
        json?.let { doOutput = true; setRequestProperty("Content-Type", "application/json"); outputStream.use { o -> o.write(it.toByteArray()) } }
        // Reading inputStream throws on an HTTP error status, so the test fails at the call that
        // went wrong.
        JsonParser.parseString(inputStream.use { it.readBytes().decodeToString() }).asJsonObject
    }

    @Test
    fun scanLandsInTheFolder() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val token = microsoftSignIn()
        CredentialStore(context).saveCredential("ONEDRIVE_USER_u", OAuthRedirectConfig("Bearer", token))
        // The new folder's id is taken from the created item's id field.
        val folder = graph("root/children", token, "{\"name\":\"Scans ${System.nanoTime()}\",\"folder\":{}}")["id"].asString

        val image = uploadOneScan(context, "onedrive", Destination("Rocket", "OneDrive", "JPG",
            details = Details(token = "ONEDRIVE_USER_u", folderId = "https://graph.microsoft.com/v1.0/me/drive/items/$folder")))

        val file = graph("items/$folder/children", token)["value"].asJsonArray.single().asJsonObject
        assertEquals("Meeting.jpg", file["name"].asString)
        // Only the byte count is compared with the local file, not the content.
        assertEquals(image.length(), file["size"].asLong)
    }
}
