/*
 * Checks TrelloDestination against Trello. The authorize redirect carries the token directly, with
 * no code exchange. That token, with the "key" authorizer, signs the ApiClient calls that create a
 * fresh board and list. After the writer's steps, the card is read back through the REST lists
 * endpoint, and its label is matched against the board's labels.
 */
package unnamed

import com.google.gson.JsonParser
import com.rb.rocketbook.destination.ApiClient
import com.rb.rocketbook.destination.TrelloAPI
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * TrelloDestination against the stand-in Trello, through the steps UploadWorker takes: the scan
 * becomes a card in the chosen list with the page attached and the tag as a board label.
 */
@RunWith(RobolectricTestRunner::class)
class TrelloDestinationTest {

    @Test
    fun scanBecomesACardInTheList() {
        val context = RuntimeEnvironment.getApplication()
        val authorize = URL("https://trello.com/1/authorize?return_url=app://trello").openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        // The token is all text after "token=", so it must be the last item in the Location.
        val token = authorize.getHeaderField("Location").substringAfter("token=")
        // Trello calls need both the app key and the user token, which OAuthAuthorizer("key")
        // supplies.
        val api = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, token, TrelloAPI.OAuthAuthorizer("key")))
        val board = TrelloAPI.createBoard(api, "Scans")
        // A new board and list per run leave only this test's card in the list, so single() below
        // holds.
        val list = TrelloAPI.createList(api, "Inbox", board.id)
        val scan = File(context.cacheDir, "scan.jpg").apply { writeBytes(ByteArray(1024) { it.toByte() }) }

        val destination = Destination("Bell", "Trello", "JPG", details = Details(token = token, folderId = list.id))
        val writer = TrelloDestination(context, AppComponent(ComponentModule(context, false)).analyticsReporterProvider.get())
        assertTrue(writer.canHandle(destination))
        assertTrue(writer.open(destination) && writer.connect() && writer.addPage(scan, null) &&
            writer.uploadPage(scan, null, "Meeting notes", listOf("work"), null) && writer.finish("Meeting notes", listOf("work"), null))
        writer.close()

        // A plain GET with the key and token in the query returns the list's cards as a JSON
        // array.
        val card = JsonParser.parseString(URL("https://api.trello.com/1/lists/${list.id}/cards?key=key&token=$token").readText())
            .asJsonArray.single().asJsonObject
        assertEquals("Meeting notes", card["name"].asString)
        // Cutting at the first dot drops the file extension, so "Meeting notes.jpg" compares as
        // "Meeting notes".
        assertEquals("Meeting notes", card["attachments"].asJsonArray.single().asJsonObject["name"].asString.substringBefore('.'))
        // single throws unless the board has exactly one label named "work"; that label must be
        // the card's only label.
        val work = TrelloAPI.getBoardLabels(api, board.id).single { it.name == "work" }
        assertEquals(work.id, card["idLabels"].asJsonArray.single().asString)
    }
}
