/*
 * Checks a Nextcloud upload. A token from nextcloudToken is used both to create a uniquely named
 * folder through WebDavClient and as the destination's credential. After uploadOneScan the page is
 * fetched back from the server over HTTP and compared byte for byte with the local file.
 */
package com.rb.rocketbook.service.work

import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.destinations.configuration.nextcloudToken
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WebDavClient
import unnamed.WebDavCredentials

/**
 * A one-page scan sent by UploadWorker to a Nextcloud destination (NextcloudUploader) signed in
 * through the WebDAV login: the stand-in server's chosen folder then holds the page.
 */
@RunWith(RobolectricTestRunner::class)
class NextcloudUploadTest {

    @Test
    fun scanLandsInTheFolder() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val token = nextcloudToken()
        // The folder is created under an empty parent path with a nanoTime suffix, so each run
        // writes into a new folder.
        val folder = WebDavClient("nextcloud.example", WebDavCredentials("standin", token)).createFolder("", "Scans${System.nanoTime()}")

        val image = uploadOneScan(context, "nextcloud", Destination("Rocket", "Nextcloud", "JPG",
            details = Details(token = token, account = "standin", host = "nextcloud.example", folderId = folder.path)))

        // trimEnd('/') drops a trailing slash so the join gives no double slash; for example,
        // /Scans1/ becomes /Scans1/Meeting.jpg.
        val get = URL("https://nextcloud.example${folder.path.trimEnd('/')}/Meeting.jpg").openConnection() as HttpURLConnection
        // The download authenticates with Basic auth built from the user name and a fixed app
        // password, not with the token used for the upload.
        get.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("standin:standin-app-password".toByteArray()))
        assertArrayEquals(image.readBytes(), get.inputStream.use { it.readBytes() })
    }
}
