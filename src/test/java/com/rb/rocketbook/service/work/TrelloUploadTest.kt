/*
 * Checks a Trello upload. The token is taken from the authorize redirect, a board and a list are
 * created through the app's own TrelloAPI and ApiClient, and the list id becomes the destination's
 * folder. After uploadOneScan the list's cards are read over the REST API, which must return one
 * card named after the scan with one attachment of the page's size.
 */
package com.rb.rocketbook.service.work

import com.google.gson.JsonParser
import com.rb.rocketbook.destination.ApiClient
import com.rb.rocketbook.destination.TrelloAPI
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

/**
 * A one-page scan sent to a Trello destination by UploadWorker (TrelloDestination): the stand-in
 * Trello then holds a card named after the scan, with the page attached, in the list the
 * destination names.
 */
@RunWith(RobolectricTestRunner::class)
class TrelloUploadTest {

    @Test
    fun scanBecomesACardInTheList() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val authorize = URL("https://trello.com/1/authorize?return_url=app://trello").openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        // The token arrives directly in the redirect, so everything after "token=" is used and no
        // exchange step follows.
        val token = authorize.getHeaderField("Location").substringAfter("token=")
        // ApiClient authenticates with the token and the key "key", the same key the card lookup
        // below sends.
        val api = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, token, TrelloAPI.OAuthAuthorizer("key")))
        // The board is created first, and its id becomes the parent of the new Inbox list.
        val list = TrelloAPI.createList(api, "Inbox", TrelloAPI.createBoard(api, "Scans").id)

        val image = uploadOneScan(context, "trello", Destination("Rocket", "Trello", "JPG", details = Details(token = token, folderId = list.id)))

        // The card lookup calls the REST API directly with key and token in the query, bypassing
        // ApiClient.
        val card = JsonParser.parseString(URL("https://api.trello.com/1/lists/${list.id}/cards?key=key&token=$token").readText())
            .asJsonArray.single().asJsonObject
        assertEquals("Meeting", card["name"].asString)
        val attachment = card["attachments"].asJsonArray.single().asJsonObject
        assertEquals("Meeting.jpg", attachment["name"].asString)
        // The attachment is compared with the page by byte count only.
        assertEquals(image.length(), attachment["bytes"].asLong)
    }
}
