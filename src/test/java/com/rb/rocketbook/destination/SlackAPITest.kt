/*
 * Checks SlackAPI and SlackUploader against slack.com. signIn runs the OAuth
 * authorize-then-exchange steps by hand to get a token. That token feeds both a direct
 * SlackApiClient, which lists channels, and a Destination whose details the uploader opens before
 * sending a page. A second case checks that a failure caused by a rejected token is reported as an
 * authorization error with the matching user message.
 */
package com.rb.rocketbook.destination

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.uploader.SlackUploader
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
 * SlackAPI against the stand-in slack.com: the token comes from its OAuth code exchange, as the
 * sign-in gets it.
 */
@RunWith(RobolectricTestRunner::class)
class SlackAPITest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun client(token: String) =
        SlackApiClient(context, SlackApiClient.Settings.SlackApiClientConfig(context, token))

    private fun signIn(): String {
        val authorize = URL("https://slack.com/oauth/authorize?client_id=app&redirect_uri=app://slack")
            .openConnection() as HttpURLConnection
        // Redirects are turned off so the Location header that carries the code can be read
        // instead of followed.
        authorize.instanceFollowRedirects = false
        val code = authorize.getHeaderField("Location").substringAfter("code=").substringBefore('&')
        val exchange = URL("https://slack.com/api/oauth.access?code=$code").openConnection() as HttpURLConnection
        val body = exchange.inputStream.use { it.readBytes().decodeToString() }
        // The regex takes the access_token value out of the JSON body, and the !! throws if the
        // body has no such field.
        return Regex("\"access_token\":\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    @Test
    fun listsChannelsAndSendsAScanThroughTheUploader() {
        val token = signIn()
        val scan = File.createTempFile("scan", ".pdf").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val destination = Destination("slack-icon", "Slack", "JPG", details = Details(token = token, folderId = "C0GENERAL"))
        val uploader = SlackUploader(context)

        val channels = SlackAPI.listChannels(client(token)).channels!!.map { it.name }
        // The && chain short-circuits: if canHandle or open returns false, uploadPage is never
        // called and sent is false.
        val sent = uploader.canHandle(destination) && uploader.open(destination) &&
            uploader.uploadPage(scan, null, "Meeting notes", listOf("work"), null)

        assertTrue(channels.containsAll(listOf("general", "random")))
        assertTrue(sent)
        assertEquals(ErrorKind.NONE, uploader.getResult().toReport().type)
    }

    @Test
    fun refusedTokenIsReportedAsAuthorization() {
        val error = runCatching { SlackAPI.listChannels(client("xoxb-revoked")) }.exceptionOrNull()!!
        val report = ErrorReport("Slack").also { SlackAPI.reportError(it, error) }

        // The test expects the exception message to be the error string from Slack's reply, here
        // invalid_auth.
        assertEquals("invalid_auth", error.message)
        assertEquals(ErrorKind.AUTHORIZATION, report.type)
        assertEquals(R.string.errorAuthorization, report.userMessageId)
    }
}
