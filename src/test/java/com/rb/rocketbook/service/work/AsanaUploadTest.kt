/*
 * Runs an Asana upload end to end. Over plain HTTP, the test does the OAuth authorize and token
 * exchange, picks the first workspace and team, and creates a Scans project. It stores the token
 * in an account credential, then uploadOneScan sends one page to a Destination aimed at that
 * project. Finally it reads back the project's tasks and the task's attachments to check their
 * names.
 */
package com.rb.rocketbook.service.work

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rb.rocketbook.store.model.Location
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
import unnamed.AsanaClient
import unnamed.CredentialFactory
import unnamed.OAuthRedirectConfig

/**
 * A one-page scan sent by UploadWorker to an Asana destination (AsanaDestination) whose account
 * holds a signed-in credential: the stand-in Asana then holds a task named after the scan in the
 * chosen project, with the page attached.
 */
@RunWith(RobolectricTestRunner::class)
class AsanaUploadTest {

    /**
     * Sends a GET, or a POST when body is given, because setting doOutput makes HttpURLConnection
     * post. A 302 comes back as an object holding only location, so callers index it like any JSON
     * reply; other replies are parsed as a JSON object, and an error status throws when
     * inputStream is read.
     */
    private fun http(url: String, token: String? = null, body: String? = null) = (URL(url).openConnection() as HttpURLConnection).run {
        instanceFollowRedirects = false
        // With a null token no Authorization header is sent.
        token?.let { setRequestProperty("Authorization", "Bearer $it") }
        body?.let { doOutput = true; outputStream.use { o -> o.write(it.toByteArray()) } }
        if (responseCode == 302) JsonObject().apply { addProperty("location", getHeaderField("Location")) }
        else inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject }
    }

    @Test
    fun scanBecomesATaskInTheProject() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        // substringAfter keeps everything after code=, so any later query parameters would stay
        // attached to the code.
        val code = http("https://app.asana.com/-/oauth_authorize?client_id=t&redirect_uri=app://r")["location"].asString.substringAfter("code=")
        val token = http("https://app.asana.com/-/oauth_token", body = "grant_type=authorization_code&code=$code&client_id=t")["access_token"].asString
        val workspace = http("https://app.asana.com/api/1.0/workspaces", token)["data"].asJsonArray[0].asJsonObject["gid"].asString
        val team = http("https://app.asana.com/api/1.0/users/me/teams?workspace=$workspace", token)["data"].asJsonArray[0].asJsonObject["gid"].asString
        val project = http("https://app.asana.com/api/1.0/projects", token, "{\"data\":{\"name\":\"Scans\",\"team\":\"$team\"}}")["data"].asJsonObject["gid"].asString
        // The Destination carries account.token rather than the raw access token; storeCached has
        // just tied the access token to that account.
        val account = CredentialFactory.create(context, null)
        AsanaClient(context, account).storeCached(OAuthRedirectConfig("Bearer", token))

        uploadOneScan(context, "asana", Destination("Rocket", "Asana", "JPG", details = Details(token = account.token, folderId = project, kind = "project", host = workspace)))

        // single() asserts that exactly one task exists in the project, and below, exactly one
        // attachment on it.
        val task = http("https://app.asana.com/api/1.0/projects/$project/tasks", token)["data"].asJsonArray.single().asJsonObject
        assertEquals("Meeting", task["name"].asString)
        val attachment = http("https://app.asana.com/api/1.0/tasks/${task["gid"].asString}/attachments", token)["data"].asJsonArray.single().asJsonObject
        assertEquals("Meeting.jpg", attachment["name"].asString)
    }
}
