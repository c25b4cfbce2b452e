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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.AuthorizationBaseFragment
import unnamed.TreeItem
import unnamed.CredentialStore

/**
 * OneNote or OneDrive chosen for the Star card: the Microsoft sign-in (the stand-in's page grants at
 * once and redirects with a code) comes back through AppAuth, the code is exchanged and the credential
 * kept under the destination's account id, the account's notebooks or folders are listed and the one
 * picked is saved.
 */
@RunWith(RobolectricTestRunner::class)
class MicrosoftConfigurationFragmentsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()

    private fun http(url: String, token: String? = null, form: String? = null, json: String? = null): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            (form ?: json)?.let {
                doOutput = true
                setRequestProperty("Content-Type", if (form != null) "application/x-www-form-urlencoded" else "application/json")
                outputStream.use { o -> o.write(it.toByteArray()) }
            }
        }

    /** A token of the stand-in Microsoft account, got apart from the app. */
    private fun accountToken(): String {
        val login = "https://login.microsoftonline.com/common/oauth2/v2.0"
        val code = Uri.parse(http("$login/authorize?client_id=t&response_type=code&redirect_uri=app%3A%2F%2Fr").getHeaderField("Location")).getQueryParameter("code")
        return JSONObject(http("$login/token", form = "grant_type=authorization_code&code=$code&client_id=t&redirect_uri=app%3A%2F%2Fr")
            .inputStream.bufferedReader().readText()).getString("access_token")
    }

    /**
     * Opens the configuration of [output] for the Star card from HomeActivity, answers the
     * Microsoft sign-in, waits for the row [rowFor] and picks and saves it.
     */
    private fun configure(output: String, rowFor: (TreeItem) -> Boolean) {
        installBrowser()
        val walk = StarCardWalk()
        val activity = walk.activity
        val tree = walk.choose { if (output == "OneNote") it.oneNote else it.oneDrive } as AuthorizationBaseFragment

        // The sign-in page: the authorize URL answers with the redirect carrying the code.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        val request = AuthorizationRequest.jsonDeserialize(signIn.intent.getStringExtra("authRequest")!!)
        val granted = Uri.parse(http(request.toUri().toString()).getHeaderField("Location"))
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
            AuthorizationResponse.Builder(request).fromUri(granted).build().toIntent())
        idleUntil { tree.adapter.currentList.any(rowFor) }

        val row = tree.adapter.currentList.indexOfFirst(rowFor)
        tree.binding.recyclerView.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idle()
        tree.binding.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tree.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun oneNoteSignsInAndPicksANotebook() {
        val notebook = JSONObject(http("https://graph.microsoft.com/v1.0/me/onenote/notebooks", accountToken(), json = "{\"displayName\":\"Projects ${System.nanoTime()}\"}")
            .inputStream.bufferedReader().readText())
        val sections = notebook.getString("sectionsUrl")

        configure("OneNote") { it.itemId == sections }

        val saved = storage.findDestination("Star")!!
        assertEquals("OneNote", saved.output)
        assertEquals(sections, saved.details.folderId)
        assertNotNull(CredentialStore(app).loadCredential(saved.details.token!!))
    }

    @Test
    fun oneDriveSignsInAndPicksAFolder() {
        val name = "Scans ${System.nanoTime()}"
        val folder = JSONObject(http("https://graph.microsoft.com/v1.0/me/drive/root/children", accountToken(), json = "{\"name\":\"$name\",\"folder\":{}}")
            .inputStream.bufferedReader().readText())

        configure("OneDrive") { it.displayValue == name }

        val saved = storage.findDestination("Star")!!
        assertEquals("OneDrive", saved.output)
        assertTrue(saved.details.folderId!!.endsWith("/items/" + folder.getString("id")))
        assertNotNull(CredentialStore(app).loadCredential(saved.details.token!!))
    }
}
