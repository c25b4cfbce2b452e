/*
 * Checks a Slack upload. The test runs the OAuth flow itself: it reads the code from the
 * unfollowed redirect, exchanges it at oauth.access, and passes the resulting token and the
 * channel id to the destination. After uploadOneScan, files.list for that channel must return
 * exactly one file whose title and size match the page.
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

/**
 * A one-page scan sent by UploadWorker to a Slack destination (SlackUploader) holding the
 * workspace's token: the stand-in Slack then lists the page among the channel's files.
 */
@RunWith(RobolectricTestRunner::class)
class SlackUploadTest {

    @Test
    fun scanIsSharedInTheChannel() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val authorize = URL("https://slack.com/oauth/authorize?client_id=app&redirect_uri=app://slack").openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        // The code is the text between "code=" and the next '&', or the whole remainder if there
        // is no '&'.
        val code = authorize.getHeaderField("Location").substringAfter("code=").substringBefore('&')
        // URL.readText performs a GET with the code in the query string, and access_token is read
        // from the JSON reply.
        val token = JsonParser.parseString(URL("https://slack.com/api/oauth.access?code=$code").readText()).asJsonObject["access_token"].asString

        val image = uploadOneScan(context, "slack", Destination("Rocket", "Slack", "JPG", details = Details(token = token, folderId = "C0RANDOM")))

        // single() fails unless the channel lists exactly one file.
        val file = JsonParser.parseString(URL("https://slack.com/api/files.list?token=$token&channel=C0RANDOM").readText())
            .asJsonObject["files"].asJsonArray.single().asJsonObject
        assertEquals("Meeting.jpg", file["title"].asString)
        assertEquals(image.length(), file["size"].asLong)
    }
}
