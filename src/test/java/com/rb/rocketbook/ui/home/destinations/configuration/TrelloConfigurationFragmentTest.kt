package com.rb.rocketbook.ui.home.destinations.configuration

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.rb.rocketbook.destination.ApiClient
import com.rb.rocketbook.destination.TrelloAPI
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.installBrowser
import com.rb.rocketbook.ui.home.destinations.StarCardWalk
import dagger.hilt.internal.GeneratedComponentManager
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.AuthorizationRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent

@RunWith(RobolectricTestRunner::class)
class TrelloConfigurationFragmentTest {

    /**
     * Trello chosen for the Star card: Trello's authorize page (the stand-in grants at once and
     * redirects with #token=) comes back through AppAuth, the screen lists the member's boards,
     * opens the chosen board and saves the list picked there, with the token, as the card's
     * destination.
     */
    @Test
    fun signInPicksABoardAndAList() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        installBrowser()
        val walk = StarCardWalk()
        val trello = walk.choose { it.trello } as TrelloConfigurationFragment

        // AppAuth opens the page; the redirect it gets back (as RedirectUriReceiverActivity hands
        // it on) carries the token. A board with a list is made with that token, apart from the app.
        val signIn = shadowOf(walk.activity).nextStartedActivityForResult
        val page = URL(AuthorizationRequest.jsonDeserialize(signIn.intent.getStringExtra("authRequest")!!).toUri().toString()).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val redirect = Uri.parse(page.getHeaderField("Location"))
        val api = ApiClient(app, ApiClient.ApiAuthentication.TokenAuth(app, redirect.fragment!!.substringAfter("token="), TrelloAPI.OAuthAuthorizer("key")))
        val board = TrelloAPI.createBoard(api, "Projects ${System.nanoTime()}")
        val list = TrelloAPI.createList(api, "Inbox", board.id)
        val appAuth = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, signIn.intent).setup().pause()
        appAuth.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, redirect)).resume()
        shadowOf(walk.activity).receiveResult(signIn.intent, Activity.RESULT_OK, shadowOf(appAuth.get()).resultIntent)

        idleUntil { trello.rootItem.children.any { it.itemId == board.id } }
        trello.onItemSelected(trello.findItem(board.id))
        idleUntil { trello.findItem(board.id).children.any { it.itemId == list.id } }
        trello.onItemSelected(trello.findItem(list.id))
        shadowOf(Looper.getMainLooper()).idle()
        trello.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val saved = storage.findDestination("Star")!!
        assertEquals("Trello", saved.output)
        assertEquals(list.id, saved.details.folderId)
        assertEquals("${board.name} / Inbox", saved.details.value)
        assertEquals("Stand-in Member", saved.details.account)
        assertEquals(redirect.fragment!!.substringAfter("token="), saved.details.token)
    }
}
