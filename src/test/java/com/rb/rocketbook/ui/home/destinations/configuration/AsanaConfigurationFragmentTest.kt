/*
 * Tests the Asana configuration screen against the Asana API. Before the screen opens, it runs the
 * OAuth flow by hand over HttpURLConnection to get a token, follows the first workspace to its
 * first team, and creates a uniquely named project there. StarCardWalk then opens the Asana
 * screen. The AppAuth request the screen started is read from its intent, its URI is fetched
 * without following redirects, and the redirect is handed back as an AuthorizationResponse. The
 * screen's list is walked by group to the project and confirmed, and then the saved destination
 * and credential are checked.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.installBrowser
import com.rb.rocketbook.ui.home.destinations.StarCardWalk
import dagger.hilt.internal.GeneratedComponentManager
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.CredentialStore

@RunWith(RobolectricTestRunner::class)
class AsanaConfigurationFragmentTest {

    /**
     * Opens a connection without sending it; the request goes out when a header or stream is first
     * read. A token adds a Bearer header, and a body turns output on and writes its UTF-8 bytes,
     * which turns the default GET into a POST.
     */
    private fun http(url: String, token: String? = null, body: String? = null): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            // Redirects are not followed, so the Location header carrying the code can be read.
            instanceFollowRedirects = false
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            body?.let { doOutput = true; outputStream.use { o -> o.write(it.toByteArray()) } }
        }

    /**
     * Asana chosen for the Star card: its sign-in page (the stand-in grants at once and redirects
     * with a code) comes back through AppAuth, the code is exchanged and the credential kept under
     * the destination's account id; the screen lists the workspaces, the workspace's teams and the
     * team's projects, and the project picked is saved.
     */
    @Test
    fun signInAndPickAProject() {
        val app = RuntimeEnvironment.getApplication()
        installBrowser()
        // The authorize call answers with a redirect, and the code is taken from its Location
        // query.
        val code = Uri.parse(http("https://app.asana.com/-/oauth_authorize?client_id=t&redirect_uri=app://r").getHeaderField("Location")).getQueryParameter("code")
        val token = JSONObject(http("https://app.asana.com/-/oauth_token", body = "grant_type=authorization_code&code=$code&client_id=t")
            .inputStream.bufferedReader().readText()).getString("access_token")
        // The first workspace's gid selects which teams are listed, and the gid of the first team
        // in that list is kept.
        val team = JSONObject(http("https://app.asana.com/api/1.0/users/me/teams?workspace=" + JSONObject(http("https://app.asana.com/api/1.0/workspaces", token)
            .inputStream.bufferedReader().readText()).getJSONArray("data").getJSONObject(0).getString("gid"), token).inputStream.bufferedReader().readText())
            .getJSONArray("data").getJSONObject(0).getString("gid")
        // nanoTime keeps the project name unique per run; the returned gid is what the screen must
        // later list and save.
        val project = JSONObject(http("https://app.asana.com/api/1.0/projects", token, "{\"data\":{\"name\":\"Scans ${System.nanoTime()}\",\"team\":\"$team\"}}")
            .inputStream.bufferedReader().readText()).getJSONObject("data").getString("gid")

        val walk = StarCardWalk()
        val asana = walk.choose { it.asana } as AsanaConfigurationFragment
        // The screen starts AppAuth for a result, and its intent carries the serialized request
        // under authRequest.
        val signIn = shadowOf(walk.activity).nextStartedActivityForResult
        val request = AuthorizationRequest.jsonDeserialize(signIn.intent.getStringExtra("authRequest")!!)
        // Fetching the request's URI returns a redirect whose Location carries the code for this
        // request.
        val granted = Uri.parse(http(request.toUri().toString()).getHeaderField("Location"))
        // Delivering RESULT_OK with the built response intent acts as AppAuth returning, after
        // which the screen exchanges the code.
        shadowOf(walk.activity).receiveResult(signIn.intent, Activity.RESULT_OK,
            AuthorizationResponse.Builder(request).fromUri(granted).build().toIntent())

        // Workspace, then its team, then the project.
        for (group in listOf(3, 2)) {
            // The loop picks a group 3 row, then a group 2 row, in workspace-then-team order; each
            // pass waits until rows of that group have loaded.
            idleUntil { asana.adapter.currentItem.children.any { it.group == group } }
            asana.onItemSelected(asana.adapter.currentItem.children.first { it.group == group })
        }
        // The project is matched by itemId against the gid created above.
        idleUntil { asana.adapter.currentItem.children.any { it.itemId == project } }
        asana.onItemSelected(asana.findItem(project))
        shadowOf(Looper.getMainLooper()).idle()
        asana.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val saved = storage.findDestination("Star")!!
        assertEquals("Asana", saved.output)
        // folderId holds the project gid, and kind records that a project rather than another
        // level was picked.
        assertEquals(project, saved.details.folderId)
        assertEquals("project", saved.details.kind)
        assertEquals("stand-in@mail.example", saved.details.account)
        // The token field is a key into CredentialStore, and the exchanged credential must be
        // stored under it.
        assertNotNull(CredentialStore(app).loadCredential(saved.details.token!!))
    }
}
