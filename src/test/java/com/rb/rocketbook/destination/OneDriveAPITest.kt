package com.rb.rocketbook.destination

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.util.WebUtil
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.ErrorKind
import unnamed.ErrorReport
import java.net.InetSocketAddress

/**
 * OneDriveAPI.listItems requests a given next-page link as is, so a Graph-shaped folder listing
 * served on 127.0.0.1 runs its real request, paging and parsing. RocketBookApp is not built yet on
 * this branch, hence the plain Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OneDriveAPITest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val link = "http://127.0.0.1:${address.port}/page2"
            val (code, body) = when {
                exchange.requestHeaders.getFirst("Authorization") != "Bearer good" ->
                    401 to """{"error":{"code":"InvalidAuthenticationToken","message":"Access token is empty."}}"""
                exchange.requestURI.path == "/page1" ->
                    200 to """{"value":[{"id":"F1","name":"Notes","folder":{"childCount":1},"parentReference":{"driveId":"d9"}},{"id":"P1","name":"scan.pdf","file":{"mimeType":"application/pdf"}}],"@odata.nextLink":"$link"}"""
                else -> 200 to """{"value":[{"id":"F2","name":"Work","folder":{"childCount":0},"parentReference":{"driveId":"d9"}}]}"""
            }
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val firstPage = "http://127.0.0.1:${server.address.port}/page1"

    @After
    fun stop() = server.stop(0)

    private fun client(token: String) = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, token))

    @Test
    fun listItemsKeepsTheFoldersOfEveryPage() {
        val items = OneDriveAPI.listItems(client("good"), null, firstPage, false)

        assertEquals(listOf("F1", "F2"), items.value.map { it.id })
        assertEquals("https://graph.microsoft.com/v1.0/me/drives/d9/items/F1", items.value[0].baseUrl)
        assertNull(items.nextPageUrl)
    }

    @Test
    fun refusedTokenIsReportedAsAuthorization() {
        val error = runCatching { OneDriveAPI.listItems(client("expired"), null, firstPage, false) }
            .exceptionOrNull()!!
        val report = ErrorReport("OneDrive").also { OneDriveAPI.reportError(it, error) }

        assertEquals(401, (error as WebUtil.HttpException).code)
        assertEquals(ErrorKind.AUTHORIZATION, report.type)
        assertEquals(R.string.RELINK_ACCOUNT, report.userMessageId)
    }
}
