/*
 * Runs against an HTTP Evernote service. signIn does the three-leg OAuth exchange by hand to get a
 * real access token and note store URL. open saves a Star destination with the given details and
 * walks to its configuration screen. Each test then drives that screen. The storage field is the
 * app component's storage, so what open saves is what the screen reads and what the assertions
 * read back.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Looper
import com.evernote.client.android.EvernoteSession
import com.evernote.edam.type.Notebook
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.destinations.StarCardWalk
import dagger.hilt.internal.GeneratedComponentManager
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent

/**
 * The Evernote configuration screen, reached from the Star card's configuration: with the account's
 * token it lists the notebooks the stand-in Evernote holds and saves the one picked; with a token
 * that Evernote refuses it drops the details and starts the sign-in again.
 */
@RunWith(RobolectricTestRunner::class)
class EvernoteConfigurationFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()

    /**
     * Redirects are not followed, so the sign-in can read the Location header itself instead of
     * landing on the callback URL.
     */
    private fun get(url: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }

    /** OAuth 1.0a at the stand-in, as the provider's sign-in page runs it: the access token and note store URL. */
    private fun signIn(): Map<String, String> {
        // The request-token and access-token legs share this base URL; which leg runs depends on
        // whether oauth_token and oauth_verifier are appended.
        val oauth = "https://www.evernote.com/oauth?oauth_consumer_key=app&oauth_signature=sig"
        val request = get("$oauth&oauth_callback=https%3A%2F%2Fapp.example%2Fevernote").inputStream.use { it.readBytes().decodeToString() }
        // Takes the text between oauth_token= and the next ampersand; for example,
        // oauth_token=abc&x=1 gives abc.
        val requestToken = request.substringAfter("oauth_token=").substringBefore('&')
        // The authorize page answers with a redirect, and everything after oauth_verifier= in its
        // Location is the verifier.
        val verifier = get("https://www.evernote.com/OAuth.action?oauth_token=$requestToken").getHeaderField("Location").substringAfter("oauth_verifier=")
        val access = get("$oauth&oauth_token=$requestToken&oauth_verifier=$verifier").inputStream.use { it.readBytes().decodeToString() }
        // Turns the form-encoded reply into a map and URL-decodes each value, so edam_noteStoreUrl
        // comes back as a plain URL; if a key repeats, the later value wins.
        return access.split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    }

    /** HomeActivity -> More -> destinations -> Star card -> its configuration row: the Evernote screen. */
    private fun open(details: Details): Pair<HomeActivity, EvernoteConfigurationFragment> {
        // The destination is saved before the walk, so the screen opens with exactly the token and
        // host passed in.
        storage.saveDestination(Destination("Star", "Evernote", "PDF", details = details))
        val walk = StarCardWalk { it.configurationOption }
        return walk.activity to walk.screen() as EvernoteConfigurationFragment
    }

    @Test
    fun picksANotebookListedByEvernote() {
        val access = signIn()
        val token = access.getValue("oauth_token")
        val noteStoreUrl = access.getValue("edam_noteStoreUrl")
        // The nanoTime suffix keeps the name distinct between runs on the same server; the test
        // finds its notebook by guid, not by name.
        val notebook = EvernoteSession.getInstance().evernoteClientFactory.getNoteStoreClient(noteStoreUrl, token)
            .createNotebook(Notebook().apply { name = "Meetings " + System.nanoTime() })
        val (_, screen) = open(Details(token = token, host = noteStoreUrl))

        val list = screen.binding.recyclerView
        // The list loads asynchronously, so the test waits for this guid before taking its row
        // index.
        idleUntil { screen.adapter.currentList.any { it.itemId == notebook.guid } }
        val row = screen.adapter.currentList.indexOfFirst { it.itemId == notebook.guid }
        // Scrolling and idling make the RecyclerView bind the row; without this,
        // findViewHolderForAdapterPosition can return null for a row that is off screen.
        list.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.binding.confirmButton.isEnabled)
        screen.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Confirm should have saved the guid as the folder id, the notebook name as the shown
        // value, and the token unchanged.
        val saved = storage.findDestination("Star")!!
        assertEquals(notebook.guid, saved.details.folderId)
        assertEquals(notebook.name, saved.details.value)
        assertEquals(token, saved.details.token)
    }

    @Test
    fun refusedTokenStartsSignInAgain() {
        val noteStoreUrl = signIn().getValue("edam_noteStoreUrl")
        // The note store URL comes from a real sign-in, so the token is the only thing the server
        // can refuse.
        val (activity, screen) = open(Details(token = "S=s1:U=1:E=0:C=0:P=1:A=app:V=2:H=refused", host = noteStoreUrl))

        // Waits until the screen has dropped the token after the refusal, before checking that
        // sign-in was started again.
        idleUntil { screen.details.token == null }
        assertNull(screen.details.token)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The new sign-in is recognised by the class name of the next activity started from
        // HomeActivity.
        assertEquals("com.evernote.client.android.login.EvernoteLoginActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
